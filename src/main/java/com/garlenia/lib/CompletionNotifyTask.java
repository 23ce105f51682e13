package com.garlenia.lib;

class CompletionNotifyTask implements Runnable {
    final CompletionPostTask owner;

    CompletionNotifyTask(CompletionPostTask completionPostTask) {
        owner = completionPostTask;
    }

    /**
     * Runs on the GL thread and posts the video-finished notification to native code.
     */
    public void run() {
        UtilitiesJNI.postNotification(UtilitiesJNI.videoFinishNotificationName());
    }
}
