package unnamed;

/**
 * A local notification shown once after delay seconds; its type is its id.
 */
public class SendNotificationRunnable extends TimedNotificationRunnable {

	public SendNotificationRunnable(float delay, String message, int type) {
		super(delay, message, type, 0);
	}
}
