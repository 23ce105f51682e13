/*
 * Gates game start-up on an upgrade check. onCreate checks the network, initialises the upgrade
 * utility and, from its result code, either launches the game activity, shows an error in the
 * status text, or asks the user through a dialog. The dialog's button listeners receive this
 * activity and can reach the utility and callback through the static getters, then call exitApp or
 * restartApp.
 */
package jp.co.gu3.allenCN;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlenia.otherupgrade.SDGMobileUpgradeHelper;
import com.nornetia.gameplus.upgrade.UpgradeCallback;
import com.nornetia.gameplus.upgrade.UpgradeUtility;

import jp.co.gu3.sword.Allen;
import jp.co.gu3.sword.SplashActivity;

import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;

public class SdgAppUpgrade extends Activity {

	private ProgressBar progressBar;
	private TextView statusText;
	private Handler handler;
	private UpgradeUtility upgradeUtility;
	private UpgradeCallback upgradeCallback;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdg_app_upgrade);
        
        handler = new Handler();
        
        Display screenDisplay = getWindowManager().getDefaultDisplay();
        int screenWidth = screenDisplay.getWidth();
        
        progressBar = (ProgressBar)findViewById(R.id.upgradeProgressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        // The bar takes 80% of the screen width, e.g. 1080 px gives 864 px; it stays invisible
        // until something shows it.
        progressBar.getLayoutParams().width = (int)(screenWidth * 0.80);
        progressBar.invalidate();
        
        statusText = (TextView)findViewById(R.id.upgradeStatusText);
        
        upgradeCallback = new SDGMobileUpgradeHelper(this);
        upgradeUtility = new UpgradeUtility();
        
        int netWorkStatus = upgradeUtility.checkNetworkStatus(this,true);
        // A status of zero or less stops here, so InitUpgrade is never called and no dialog
        // appears.
        if (netWorkStatus <= 0) {
        	statusText.setText(R.string.strNoNetworking);
        	return;
        }
        
        int initUpgradeResult = upgradeUtility.InitUpgrade(this);
        // Result 0 starts the game at once. Results 3 and up are errors, e.g. 5 shows the
        // strInitFailed3 text followed by ": 5". Results 1 and 2 ask for an upgrade. A negative
        // result matches no branch and leaves the screen unchanged.
        if (initUpgradeResult == 0) {
        	// init upgrade success
			statusText.setText(R.string.strAlreadyNewest);
			launchAllen();
		}
        else if (initUpgradeResult >= 3) {
			if (initUpgradeResult == 7)
				statusText.setText(R.string.strInitFailed1);
			else if (initUpgradeResult == 4)
				statusText.setText(getString(R.string.strInitFailed3)+": 网络连接错误，请重启游戏客户端。");
			else
				statusText.setText(getString(R.string.strInitFailed3)+": "+Integer.toString(initUpgradeResult));
		}
        else {
        	// need upgrade
        	if (initUpgradeResult == 1) {
				// Only network statuses 1 and 2 lead to a dialog; any larger status shows nothing.
				if (netWorkStatus == 2)
					showAlertDialog(getString(R.string.strUpgrade), getString(R.string.strUpgradeWiFi));
				else if (netWorkStatus == 1)
					showAlertDialog(getString(R.string.strUpgrade), getString(R.string.strUpgradeMobile));
			}
        	else if (initUpgradeResult == 2) {
				if (netWorkStatus == 2)
					showAlertDialog(getString(R.string.strUpgrade), getString(R.string.strUpgrade2));
				else if (netWorkStatus == 1)
					showAlertDialog(getString(R.string.strUpgrade), getString(R.string.strUpgrade2));
			}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    
    public void launchAllen()
    {
    	Intent intent = new Intent(this, Allen.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back in the game does not return
		// here.
		finish();
    }
    
    public void showAlertDialog(String title, String content)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(content)
		.setNegativeButton(getString(R.string.strBtnCancel), new CancelClickListener(this))
		.setPositiveButton(getString(R.string.strBtnConfirm), new ConfirmClickListener(this)).show();
	}
    
    public static UpgradeUtility getUpgradeUtility(SdgAppUpgrade controller)
	{
		return controller.upgradeUtility;
	}
	
	public static UpgradeCallback getUpgradeCallback(SdgAppUpgrade controller)
	{
		return controller.upgradeCallback;
	}
	
	public void exitApp() {
		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
    }
	public void restartApp()
	{
		Intent intent = new Intent(this, SplashActivity.class);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code 0.
		PendingIntent restartAppIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The alarm fires one second after the process exits on the next line and starts the
		// splash screen again.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartAppIntent);
		System.exit(2);
	}
}
