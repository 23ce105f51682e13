package unnamed;

/**
 * Carries title and content through the handler to the main looper.
 */
class ShareMessage {
	final ShareController controller;
	String title;
	String content;

	ShareMessage(ShareController controller) {
		this.controller = controller;
	}
}
