/*
 * Entry activity for an SDK's response Intents: each incoming Intent is passed to the SDK handle
 * together with a WXEntryHandler listener. onCreate finishes the activity as soon as it has handed
 * over the Intent.
 */
package jp.co.gu3.allenCN.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ActionHandler;
import unnamed.Sdk;
import unnamed.SdkListener;
import unnamed.WXEntryHandler;

/**
 * 微信回调入口
 *
 * */
public class WXEntryActivity extends Activity {
	
	ActionHandler wxApi;

	//响应处理类
	private SdkListener responseHandler = new WXEntryHandler(this);

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wxApi = Sdk.createSdk(this);
        wxApi.startIntent(getIntent(), responseHandler);
        finish();
               
    }
  
  @Override  
  protected void onNewIntent(Intent intent) {  
      super.onNewIntent(intent);  
      // Handles an Intent delivered to an existing instance, using the handle created in onCreate.
      wxApi.startIntent(intent, responseHandler);
  }  
}
