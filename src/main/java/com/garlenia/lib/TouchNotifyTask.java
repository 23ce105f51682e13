/*
 * Posts the video-touch notification; TouchPostTask queues it on the GL thread.
 */
package com.garlenia.lib;

class TouchNotifyTask implements Runnable {

    public void run() {
        UtilitiesJNI.postNotification(UtilitiesJNI.videoTouchNotificationName());
    }
}
