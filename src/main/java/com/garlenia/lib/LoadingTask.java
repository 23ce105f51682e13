/*
 * Builds an animated loading indicator on the UI thread. An image view is added to the video
 * layout, showing the background bitmap with an eight-frame looping animation over it. Padding
 * centres the frame on the background, lifted slightly.
 */
package com.garlenia.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class LoadingTask implements Runnable {
    /**
     * Must hold at least eight bitmaps; the first one's size sets the padding.
     */
    private final Bitmap[] frameBitmaps;
    private final Bitmap backgroundBitmap;

    LoadingTask(Bitmap[] frameBitmaps, Bitmap backgroundBitmap) {
        this.frameBitmaps = frameBitmaps;
        this.backgroundBitmap = backgroundBitmap;
    }

    public void run() {

        AnimationDrawable frameAnimation = new AnimationDrawable();
        ImageView imageView = new ImageView(VideoHelper.context);

        // Needs VideoHelper.loadingLayout, which only PlayVideoTask sets.
        VideoHelper.loadingLayout.addView(imageView);

        // add anim frame
        for (int i = 0; i< 8; i++) {
            // Each frame lasts 100 ms, so one cycle takes 800 ms.
            frameAnimation.addFrame(new BitmapDrawable(VideoHelper.context.getResources(), frameBitmaps[i]), 100);
        }

        // Repeats instead of stopping on the last frame.
        frameAnimation.setOneShot(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundDrawable(new BitmapDrawable(VideoHelper.context.getResources(), backgroundBitmap));
        imageView.setImageDrawable(frameAnimation);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(params);

        // Calculate adjusted center position for custom image background
        // animation
        double height = backgroundBitmap.getHeight();
        double width = backgroundBitmap.getWidth();

        // Leaves the space around one frame: a 300x400 background with 100x100 frames leaves 200
        // horizontally and 300 vertically.
        height -= frameBitmaps[0].getHeight(); // frame height
        width -= frameBitmaps[0].getWidth(); // frame width

        // Splits the vertical space unevenly to lift the frame by 7.5% of the background height.
        // With height 400 and 300 to spare, the top padding is 150-30=120 and the bottom is
        // 150+30=180.
        float vpad = (float)(height*0.5 - backgroundBitmap.getHeight()*0.075);
        float pad = (float)(height*0.5 + backgroundBitmap.getHeight()*0.075);
        // Horizontal space is split evenly, 100 on each side in the example, so padding plus frame
        // adds up to the background size in both directions.
        float hpad = (float)(width*0.5);

        imageView.setPadding((int)hpad,(int)vpad,(int)hpad,(int)pad);
        frameAnimation.start();
    }
}
