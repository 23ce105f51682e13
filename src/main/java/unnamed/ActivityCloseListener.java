package unnamed;

/**
 * Hears that an activity page opened by ActivityLauncher was closed.
 */
public interface ActivityCloseListener {
	void onActivityClosed();
}
