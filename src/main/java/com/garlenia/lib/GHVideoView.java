/*
 * Forces the video view to a size the game chooses. setDimensions stores the size, fixes the
 * surface holder's buffer to it and requests a new layout, and onMeasure then reports that size
 * instead of the video's own.
 */
package com.garlenia.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose size the game sets (setDimensions) instead of the video's own.
 */
public class GHVideoView extends VideoView {
	private int videoWidth;
	private int videoHeight;

	public GHVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDimensions(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until both sides are positive, for example before setDimensions or after it was given a
		// zero, VideoView measures itself as usual.
		if (videoWidth > 0 && videoHeight > 0) {
			setMeasuredDimension(videoWidth, videoHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
