/*
 * Reports the first uncaught exception of the process to a server, then passes each crash on to
 * the handler that was the default when this object was built. uncaughtException logs the message
 * and lets only its first call reach sendCrashReport, using the static send flag. It then waits a
 * second and calls the saved handler. sendCrashReport builds, signs and asynchronously posts the
 * report.
 */
package com.nornetia.gameplus.exception;

import android.content.Context;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.util.Map;

public class GamePlusExceptionHandler implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类
    private Context act = null;
    private static Boolean send = false;
    public GamePlusExceptionHandler(Context ctx) {
        this.act = ctx;
        // Read at construction, so building this object before installing it chains crashes to the
        // previous handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    private void sendCrashReport(Throwable ex){
    	// send is already set by the time this runs, so with reporting off a crash still uses up
    	// the single report.
    	if(Assembly.sendReportWhenCrash == false) return;
		StringBuffer stack = new StringBuffer();
		stack.append(ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for(int i=0;i<elements.length;i++){
        	// Frames follow the message with no separator, and a null message is appended as the
        	// text null.
        	stack.append(elements[i].toString());
        	LogDebugger.println(elements[i].toString());
        }
		final String game_version = ManifestUtil.getApkVersionName(this.act);
		final String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(this.act);
		final String errorinfo = stack.toString();
		// Only the device id and the error text pass through EncoderUtil. The body is signed
		// exactly as built, so any edit to it must come before sign.
		String body = "deviceid=" + EncoderUtil.encode(deviceid) + "&error_info=" + EncoderUtil.encode(errorinfo) + "&game_version=" + game_version + "&sdk_version=1.2.3.0&system_type=android";
		String sign = SignUtil.sign(body);
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getExceptionReportUrl(), body, sign) {
			@Override
			protected void onSuccess(Map map) {
				LogDebugger.println("send exception message to server success.");
			}
			@Override
			protected void onFailure(Map map) {
				LogDebugger.println("send exception message to server failure.");
			}
		});
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	LogDebugger.println("exception:" + ex.getMessage());
    	synchronized(send){
	    	if(send == false){
		    	send = true;
		    	sendCrashReport(ex);
	    	}
    	}
    	try {
			// Gives the asynchronous post a second before the saved handler runs.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}
    	mDefaultHandler.uncaughtException(thread, ex);
    }
 
}
