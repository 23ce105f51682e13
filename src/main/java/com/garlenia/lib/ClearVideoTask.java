/*
 * Tears down the video overlay on the UI thread. It stops playback, detaches the layout, returns
 * focus to the GL view and nulls the shared references.
 */
package com.garlenia.lib;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class ClearVideoTask implements Runnable {

	@Override
	public void run() {

		// A null root means an earlier clear already ran, so repeated calls do nothing.
		if( VideoHelper.rootLayout == null ) {
			Log.i( "clearVideo", "alreadly cleared" );
			return;
		}

		VideoHelper.videoView.setZOrderMediaOverlay(false);
		VideoHelper.videoView.stopPlayback();
		
		VideoHelper.rootLayout.removeView(VideoHelper.videoLayout);
		Cocos2dxGLSurfaceView.getInstance().requestFocus();
		
		VideoHelper.videoLayout = null;
		VideoHelper.videoView = null;
		VideoHelper.rootLayout = null;
		Log.i( "clearVideo", "cleared" );
	}
}
