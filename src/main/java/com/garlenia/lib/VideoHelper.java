package com.garlenia.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/***
 * Methods in this class are intended to be used from C++ using JNI.
 ***/
public class VideoHelper {
	
	/**
	 * Must be a Cocos2dxActivity. Every entry point casts it and posts its view work to that
	 * activity's UI thread.
	 */
	static Context context = null; 
	static FrameLayout rootLayout = null;
	static FrameLayout contentFrame = null;
	static GHVideoView videoView = null;
	static RelativeLayout videoLayout = null;
	static RelativeLayout loadingLayout = null;
	private static boolean bgmPlaying = true;	// flag to keep track of whether background music was playing before playing a video.
	
	/** Set the relevant context for this class  */
	public static void setContext( Context con ) {
		context = con;
	}
	
	/**
	 * Reset to false by PlayVideoTask on the UI thread, not by play(). Right after play() returns,
	 * it may still hold the last video's value.
	 */
	static boolean playComplete = false;
	
	public static boolean isPlayComplete() {
		return playComplete;
	}
	
	/** Obtains the path to the video file, creates a new layout 
	 *  to hold skip button and video, and starts playing the video.
	 *  */
	public static void play( String videoFile, boolean autoClose ) {
		play(videoFile, autoClose, false);
	}
	
	/** Optional parameters: hasSkip */
	@TargetApi(11)
	public static void play( String videoFile, boolean autoClose, boolean hasSkip) {
		
		bgmPlaying = true; // set flag on play so that bgm state can be retained.

		// 'skip' button image
		final Bitmap skipBitData = UtilitiesJNI.getImageData("UI/battle.plist", "battle_skip.png");
		
		Cocos2dxActivity activity = (Cocos2dxActivity) context;
		
		// The skip bitmap is fetched on the calling thread. Only the view work runs on the UI
		// thread.
		activity.runOnUiThread( new PlayVideoTask(hasSkip, skipBitData, autoClose, videoFile) );
	}
	
	public static void addLoading() {
		
		Log.i("addLoading", "begin--");
		final Bitmap loadingBgData = UtilitiesJNI.getLoadingBgData(); 
		final Bitmap[] frameBitmaps = new Bitmap[8];

		// Frames are named 1 to 8 but stored at indexes 0 to 7. LoadingTask reads exactly eight.
		for (int i = 1; i <= 8; i++) {
			Bitmap b = UtilitiesJNI.getImageData("UI/loading_animation.plist", "loading2_A_1_" + i + ".png");
			frameBitmaps[i-1] = b;	
		}
		
		Cocos2dxActivity activity = (Cocos2dxActivity) context;		
		activity.runOnUiThread( new LoadingTask(frameBitmaps, loadingBgData) );
		Log.i("addLoading", "end--");
		
	}
	
	public static void clear() {
		
		Cocos2dxActivity activity = (Cocos2dxActivity) context;	
		
		activity.runOnUiThread( new ClearVideoTask() );
	}
	
	public static boolean isCleared() {
		// Also true before the first play(), since rootLayout starts null and ClearVideoTask sets
		// it back to null.
		return rootLayout == null;
	}
	
	public static void pauseBGM() {
		bgmPlaying = false;
		UtilitiesJNI.pauseBackgroundMusic();	
	}
	
	public static void resumeBGM() {
		if (!bgmPlaying){
			UtilitiesJNI.pauseBackgroundMusic();
		}
	}
	
	public static GHVideoView getVideoView() {
		return videoView;
	}
	
	/** This method sets skip button's click listener, bitmap and clear process */
	public static void setSkipButton(ImageButton ibtn, Bitmap bitData, final boolean autoclose) {
		BitmapDrawable bgImage = new BitmapDrawable(context.getResources(), bitData);
		ibtn.setImageDrawable(bgImage);
		
		// With autoclose, the skip click also removes the video overlay.
		ibtn.setOnClickListener(new SkipClickListener(autoclose));

	}
	
}
