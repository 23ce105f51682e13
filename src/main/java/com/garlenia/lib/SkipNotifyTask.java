/*
 * Posts the video-skip notification; SkipPostTask queues it on the GL thread.
 */
package com.garlenia.lib;

class SkipNotifyTask implements Runnable {

    public void run() {
        UtilitiesJNI.postNotification(UtilitiesJNI.videoSkipNotificationName());
    }
}
