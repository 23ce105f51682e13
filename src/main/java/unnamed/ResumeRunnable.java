package unnamed;

import android.app.Activity;

import com.garlenia.lib.UtilitiesJNI;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * After the game resumes under a video, keeps the game's music paused (on the GL thread).
 */
public class ResumeRunnable implements Runnable {
	private final Activity activity;

	public ResumeRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				UtilitiesJNI.pauseBackgroundMusic();
			}
		});
	}
}
