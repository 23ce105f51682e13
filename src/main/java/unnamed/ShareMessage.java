/*
 * Title and content pair carried as a Message payload to ShareHandler.
 */
package unnamed;

class ShareMessage {
	String title;
	String content;
}
