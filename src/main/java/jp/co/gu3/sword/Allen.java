/*
 * Main Cocos2d-x game activity, backed by the native library "allen". onCreate forces the Chinese
 * locale and hands this activity to the helper classes. It also records the screen size and
 * initialises the DK SDK. Static methods start notification work on new threads and show the exit
 * dialog on the UI thread, through the static context set in onCreate. Dialog ids 0 to 2 map to
 * exit and billing dialogs. Lifecycle methods resume or pause video, route purchase results and
 * release billing and DK on destroy.
 */
package jp.co.gu3.sword;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.duoku.platform.DkPlatformSettings;
import com.garlenia.billing.BillingHelper;
import com.garlenia.gcm.GcmHelper;
import com.garlenia.lib.AppHelper;
import com.garlenia.lib.SDOHelper;
import com.garlenia.lib.ShareHelper;
import com.garlenia.lib.VideoHelper;
import com.garlenia.lib.WebViewHelper;
import com.garlenia.notification.NotificationHelper;
import com.nornetia.gameplus.dk.DK;

import java.util.Locale;

import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.cocos2dx.Cocos2dxAnalyticsManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

import unnamed.ExitDialogRunnable;
import unnamed.ResumeRunnable;
import unnamed.LowMemoryRunnable;
import unnamed.SendNotificationRunnable;
import unnamed.TimedNotificationRunnable;
import unnamed.CancelNotificationRunnable;
import unnamed.QuitClickListener;
import unnamed.PushHelper;

public class Allen extends Cocos2dxActivity {
	static
	{
		System.loadLibrary("allen");			
	}
	
	public static float screenWidth = 0.0f;
	public static float screenHeight = 0.0f;
	/**
	 * Holds the running instance; it stays null until onCreate runs, so static callers must not
	 * run earlier.
	 */
	private static Context context=null;
	private static Intent launchIntent=null;

	@TargetApi(11)
	private Dialog createAlertDialog(int title,int message) {
	    AlertDialog.Builder builder;
	    // API 11 and later get the dark Holo theme; both buttons only dismiss the dialog.
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	        builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
	    } else {
	        builder = new AlertDialog.Builder(this);
	    }
	    builder.setTitle(title)
	    .setMessage(message)
	    .setPositiveButton(android.R.string.ok,null)
	      .setNegativeButton(android.R.string.cancel, null);
	    return builder.create();
	}

	@TargetApi(11)
	private Dialog createConfirmDialog(int title,int message) {
	    AlertDialog.Builder builder;
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	        builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
	    } else {
	        builder = new AlertDialog.Builder(this);
	    }
	    builder.setTitle(title)
	    .setMessage(message)
	    .setPositiveButton(android.R.string.ok, new QuitClickListener(this))
	      .setNegativeButton(android.R.string.cancel, null);
	    return builder.create();
	}

	public static Context getContext()
	{
		return context;
	}
	public static void setLaunchIntent(Intent intent)
	{
		launchIntent=intent;
	}
	public static Intent getLaunchIntent()
	{
		return launchIntent;
	}
	public static void cancelNotification(int index)
	{
		// Work is started only once a launch Intent has been stored through setLaunchIntent.
		if (launchIntent!=null)
		{
			new Thread(new CancelNotificationRunnable()).start();
		}
	}
	public static void sendNotification(float delay,String message,int type)
	{
		new Thread(new SendNotificationRunnable(delay,message,type)).start();
	}
	public static void sendNotification(float delay,String message,int index,long interval)
	{
		new Thread(new TimedNotificationRunnable(delay,message,index,interval)).start();
	}
    
    /**
     * The cast assumes the stored context is this activity, set in onCreate.
     */
    public static void showExitDialog()
    {
		((Allen)context).runOnUiThread(new ExitDialogRunnable());
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Resources resource = this.getResources(); // 获得res资源对象
		Configuration config = resource.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resource.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		// The locale is changed before super.onCreate, so resources loaded later resolve to
		// Chinese strings.
		config.locale = Locale.CHINA;
		resource.updateConfiguration(config, dm);

		//progress bar
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		super.onCreate(savedInstanceState);
		context=this;
		AppHelper.setContext(this);
		VideoHelper.setContext(this);
		ShareHelper.setContext(this);
		BillingHelper.setContext(this);
		NotificationHelper.setContext(this);		
		WebViewHelper.setContext(this);
		SDOHelper.setContext(this);
		AnalyticsManager.sendStartSession(this);
		GcmHelper.setContext(this);

		// Overwrites dm in place with the default display's metrics; the pixel sizes below are
		// read from it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Cocos2dxGLSurfaceView.getInstance().forceSingleTouch(true);
		
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;		
		
		DK.setReleaseEnvironment(true);
		DK.setLogEnabled(true);
		DK.my_initGame(this, "YOUR_GAME_ID", DkPlatformSettings.GameCategory.ONLINE_Game, "YOUR_APP_ID", "YOUR_APP_KEY", DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		PushHelper.bindAlias(this,"YOUR_GAME_ID");
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Ids other than 0, 1 and 2 leave this null, so no dialog is created for them.
	    Dialog dialog = null;
	    switch(id) {
	    case 0:
	        dialog=createConfirmDialog(R.string.title_exit,R.string.message_exit);
	        break;
	    case 1:
	        dialog=createAlertDialog(R.string.title_billing_error, R.string.message_billing_error);
	        break;
	    case 2:
	        dialog=createAlertDialog(R.string.title_billing_processing, R.string.message_billing_processing);
	        break;
	    default:
	        break;
	    }
	    return dialog;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Cocos2dxAnalyticsManager.sendStartSession(this);
		// Resume work runs only while the video helper has not been cleared: unfinished video
		// restarts and ResumeRunnable runs 500 ms later.
		if (!VideoHelper.isCleared())
		{
			if (!VideoHelper.isPlayComplete())
				VideoHelper.getVideoView().start();
			Cocos2dxHandler handler = new Cocos2dxHandler((Cocos2dxActivity)context);
			handler.postDelayed(new ResumeRunnable(this), 500);
			GcmHelper.checkPlayServices();
		}
	}
	
	@Override 
	public void onDestroy()
	{
		super.onDestroy();
		BillingHelper.onDestroy();
	    DK.my_exitDKSDK(this);	
	}
		
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
        // queueEvent runs the low-memory work on the GL renderer thread, not the UI thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new LowMemoryRunnable(this));
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		if (!VideoHelper.isCleared())
			VideoHelper.getVideoView().pause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", "onActivityResult("+requestCode+","+resultCode+","+data);
		// Billing sees each result first; only results it does not handle reach the default
		// handling.
		if (!BillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.e("onActivityResult", "onActivityResult handled by IABUtil.");
		}
	}
}
