package jp.co.gu3.sword;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import unnamed.SplashDelayRunnable;

/**
 * Shows a splash layout, then runs SplashDelayRunnable after a delay. onPause removes every
 * pending post of the runnable, and onResume posts it again with 1500 ms. On first start onResume
 * follows onCreate, so two posts are pending, at 1500 ms and 3000 ms, and the 1500 ms one comes
 * due first.
 */
public class SplashActivity extends Activity {

	private Handler handler;
	private Runnable launchRunnable;
	private final int delayMillis = 3000 ;//3000 　ms = 3s
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        handler = new Handler();
        launchRunnable = new SplashDelayRunnable(this);
        handler.postDelayed(launchRunnable, delayMillis);
    }

	@Override
	public void onBackPressed(){
		// back key is ignored while the splash is shown
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		handler.removeCallbacks(launchRunnable);
	}

	@Override
	protected void onResume(){
		super.onResume();
		
		handler.postDelayed(launchRunnable, 1500);
	}


}
