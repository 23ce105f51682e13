/*
 * Posts the video-finish notification; CompletionPostTask queues it on the GL thread.
 */
package com.garlenia.lib;

class CompletionNotifyTask implements Runnable {

    public void run() {
        UtilitiesJNI.postNotification(UtilitiesJNI.videoFinishNotificationName());
    }
}
