/*
 * Builds the video overlay on the UI thread and starts playback. It inflates the player layout
 * into the activity's root layout and stores the views in VideoHelper's shared fields. It then
 * wires up the skip button and the completion and touch listeners, and asks UtilitiesJNI for the
 * file path. Without a path it shows an error dialog instead of playing. The clearOnFinish flag
 * goes to both the completion and skip listeners, so either way of ending can remove the overlay.
 */
package com.garlenia.lib;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import jp.co.gu3.sword.Allen;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
  * PlayVideoTask: To play video file
  */
class PlayVideoTask implements Runnable {
    private final boolean showSkipButton;
    private final Bitmap skipBitmap;
    private final boolean clearOnFinish;
    private final String videoName;

    PlayVideoTask(boolean showSkipButton, Bitmap skipBitmap, boolean clearOnFinish, String videoName) {
        this.showSkipButton = showSkipButton;
        this.skipBitmap = skipBitmap;
        this.clearOnFinish = clearOnFinish;
        this.videoName = videoName;
    }

    public void run() {
        Cocos2dxActivity currentActivity = (Cocos2dxActivity) VideoHelper.context;

        // A null context only logs; nothing is built.
        if (currentActivity == null) {
            Log.e("playVideo", "currentActivity is null");
        } else {
            // Reset for each new playback, so isPlayComplete reads false until the video completes
            // or is skipped.
            VideoHelper.playComplete = false;
            VideoHelper.videoLayout = (RelativeLayout) LayoutInflater.from(VideoHelper.context).inflate(R.layout.videoplayer, null);
            // LoadingTask later draws its loading indicator into this same layout.
            VideoHelper.loadingLayout = VideoHelper.videoLayout;
            VideoHelper.contentFrame = (FrameLayout) currentActivity.findViewById(android.R.id.content);
            // The overlay goes into the first child of the content frame, which must be a
            // FrameLayout or the cast fails.
            VideoHelper.rootLayout = (FrameLayout) VideoHelper.contentFrame.getChildAt(0);
            VideoHelper.rootLayout.addView(VideoHelper.videoLayout);

            // skip button handling
            ImageButton skipButton = (ImageButton) VideoHelper.videoLayout.findViewById(R.id.skipbutton);
            if (showSkipButton) {
                VideoHelper.setSkipButton(skipButton, skipBitmap, clearOnFinish);
            } else {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                skipButton.setVisibility(View.INVISIBLE);
            }

            VideoHelper.videoView = (GHVideoView) VideoHelper.videoLayout.findViewById(R.id.videoview);

            // clearOnFinish decides whether completion also removes the overlay.
            VideoHelper.videoView.setOnCompletionListener(new CompletionListener(clearOnFinish));

            // Every touch on the video schedules a touch notification.
            VideoHelper.videoView.setOnTouchListener(new TouchListener());

            String path = UtilitiesJNI.getVideoPath(videoName);
            // With no path, the overlay stays attached without a video and the dialog offers only
            // an OK button, which cancels it.
            if (path == null) {
                AlertDialog.Builder alertDialogBuilder;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // The constructor that takes a theme exists from Honeycomb (API 11) on.
                    alertDialogBuilder = new AlertDialog.Builder(VideoHelper.context, AlertDialog.THEME_HOLO_DARK);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(VideoHelper.context);
                }

                alertDialogBuilder.setTitle(R.string.video_unplayable_title).
                        setMessage(R.string.video_unplayable_description).
                        setPositiveButton(android.R.string.ok, new DialogCancelListener()).
                        show();
            } else {
                Log.i("VideoPlayer", "Starting video: " + path);
                // Puts the video surface in the media overlay layer, above a regular surface such
                // as the GL view.
                VideoHelper.videoView.setZOrderMediaOverlay(true);
                VideoHelper.videoView.setVideoPath(path);
                VideoHelper.videoView.start();
                // The height passed to setDimensions is 1.775 times the width taken from
                // Allen.screenWidth; a width of 720 gives 1278.
                int videoWidth = (int) Allen.screenWidth;
                VideoHelper.videoView.setDimensions(videoWidth, (int)(1.775F*videoWidth));
            }
        }
    }
}
