/*
 * Shows stored push messages one at a time in a WebView, with left/right paging. onPrepareData
 * rebuilds the message list from the text that PushNidStore.readRtf returns for this package and
 * posts REFRESH. onRefresh then picks the entry matching mMessageModel, and loadCurrentUrl loads
 * that entry's ext "url" and updates the page counter, title and arrows. The launching intent, a
 * later intent, or a DISPLAY_MESSAGE broadcast (received only between onResume and onPause) sets
 * mMessageModel and deleteMessage. finish() removes deleteMessage from the store, clears its count
 * and cancels its notification. Page scripts call the @JavascriptInterface methods through the
 * "gameplus" object.
 */
package com.nornetia.gameplus.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.MessageModel;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.ArrayList;

import unnamed.PushNidStore;

public class MYGMPushActivity extends Activity {

	private final String TAG = "MYGMPushActivity";
	
	WebView mWebView;
	
	ProgressBar mProgressBar;
	
	/**
	 * The message this screen was opened or notified for; onRefresh finds its position in mssages
	 * by comparing serialized forms.
	 */
	MessageModel mMessageModel;

	private ImageView leftBtn;
	private ImageView rightBtn;
	private RelativeLayout rootView;
	private TextView titleView;
	private ImageView iconView;
	private TextView pages;
 
    /**
     * These are the message codes mHandler dispatches; each is handled on the main looper.
     */
    private static final int SHOW_PROGRESS = 0;
    private static final int REMOVE_PROGRESS = 1;
    public static final int REFRESH = 2;
    public static final int GO_RIGHT = 3;
    public static final int GO_LEFT = 4;

    /**
     * This is a raw list of MessageModel entries that onPrepareData clears and refills;
     * currentIndex points into it.
     */
    private ArrayList mssages = new ArrayList(1);

    private int currentIndex = 0;
    
    /**
     * Work is posted to the main looper so that view changes requested from click listeners, the
     * receiver or script calls all run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH: {
                    onRefresh();
                    break;
                }
                case GO_RIGHT: {
                    goRight();
                    break;
                }
                case GO_LEFT: {
                    goLeft();
                    break;
                }
                case SHOW_PROGRESS: {
                	mProgressBar.setVisibility(View.VISIBLE);
                    break;
                }
                case REMOVE_PROGRESS: {
                	mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    break;
            }
        };
    };
    
   /**
    * There is no bounds check here because loadCurrentUrl clamps the index; pressing left at index
    * 0 just reloads entry 0.
    */
   final void goLeft() {
        currentIndex--;
        loadCurrentUrl();
    }

    final void goRight() {
        currentIndex++;
        loadCurrentUrl();
    }
    
    /**
     * Views are looked up by resource name through ResourceUtil, so this must run after
     * setContentView.
     */
    private void initUI() {  
    	iconView = (ImageView) findViewById(ResourceUtil.getId(this, "gl_push_icon"));
    	iconView.setImageResource(getApplicationInfo().icon);
    	titleView = (TextView) findViewById(ResourceUtil.getId(this, "gl_push_title"));
    	titleView.setText(getApplicationInfo().loadLabel(getPackageManager()).toString());
    	pages = (TextView) findViewById(ResourceUtil.getId(this, "gl_push_pages"));
    	
        leftBtn = (ImageView) findViewById(ResourceUtil.getId(this, "gl_btn_left"));
        rightBtn = (ImageView) findViewById(ResourceUtil.getId(this, "gl_btn_right"));
        leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMessage(GO_LEFT);
			}
		});
        rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(GO_RIGHT);
			}
		});
 
        rootView = (RelativeLayout) findViewById(ResourceUtil.getId(this, "gl_push_root"));
        rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clicks on the background are swallowed
			}
		});
        
        mWebView = (WebView) findViewById(ResourceUtil.getId(this, "gl_push_webview"));
        WebSettings webSettings = mWebView.getSettings(); 
        webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(false);
	    webSettings.setSupportZoom(true);
		
	    webSettings.setJavaScriptEnabled(true);//设置js可用 
        
        // Exposes this activity to page scripts as "gameplus"; the callable methods are the ones
        // annotated @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "gameplus");
        
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        
        // clear scrollbar blank
        mWebView.setHorizontalScrollBarEnabled(false);
       
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        
        mProgressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, "gl_push_progressbar"));
        mProgressBar.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Clamps currentIndex to the range 0..size-1 before loading. For example, with 3 messages and
     * currentIndex 3, the index becomes 2, pages shows "3/3" and the right arrow is hidden.
     */
    private void loadCurrentUrl() {
    	if (mssages != null && mssages.size() > 0) {
      if (currentIndex < 0) {
       currentIndex = 0;
      } 
      if (currentIndex >= mssages.size()) {
       currentIndex = mssages.size()-1;
      }
      
      MessageModel tMessageModel = (MessageModel) mssages.get(currentIndex);
      String url = JsonUtils.getValue(tMessageModel.getExt(), "url");
      mWebView.loadUrl(""+url);
          pages.setText(currentIndex+1+"/"+mssages.size()); 
          String title = getApplicationInfo().loadLabel(getPackageManager()).toString();  
          // Appends the value PushNidStore.getStoredNid holds for the message's save key; a stored
          // 5 gives a title like "Label (5条)".
          String _msgCount = " ("+PushNidStore.getStoredNid(this, tMessageModel.getSaveKey())+"条)";
          title = title+_msgCount;
          titleView.setText(title);
          if (currentIndex == 0) {
              leftBtn.setVisibility(View.INVISIBLE);
          } else {
              leftBtn.setVisibility(View.VISIBLE);
          }
          if (currentIndex == mssages.size()-1) {
              rightBtn.setVisibility( View.INVISIBLE);
          } else {
              rightBtn.setVisibility( View.VISIBLE);
          }
    	} else {
       // With no messages, the index resets and both arrows and the counter are cleared; the
       // WebView keeps whatever it last showed.
       currentIndex = 0;
       leftBtn.setVisibility(View.INVISIBLE);
          rightBtn.setVisibility( View.INVISIBLE);
          pages.setText(""); 
    	}
    }
    
   /**
    * Queues the code on mHandler, so the caller returns at once and the work runs later on the
    * main thread.
    */
   final void sendMessage(int id) {
        mHandler.sendMessage(mHandler.obtainMessage(id));
    }

    @JavascriptInterface
    public void alert(String msg) {
        LogDebugger.println("web calling: alert");
        
        ToastUtil.showMessage(this, msg);
    }
    
    @JavascriptInterface
    public void closeWindow() {
        LogDebugger.println("web calling: closeWindow");
        
        // Goes through the overridden finish(), so the marked message is deleted before the screen
        // closes.
        finish();
    }
    
    /**
     * 关闭时需删除的已打开通知
     */
    private MessageModel deleteMessage;
 
	@Override
	public void finish() {
		// The steps run in order: remove the serialized record plus its "\t\n" separator from the
		// stored text, clear the count for its save key, and cancel the notification whose id
		// getNidForPackage returns. deleteMessage is then nulled so a second finish() skips all of
		// it.
		if (deleteMessage != null) {
			 //大文本MessageModel
			 String packageName = getPackageName()+"";
			 String content = PushNidStore.readRtf(packageName);
			 String deleteStr = deleteMessage.serializ();
			 if(deleteStr!=null)
			 {	//删除记录
				 content = content.replace(deleteStr+"\t\n", "");
			     PushNidStore.writeRtf(packageName, content); 
			 }
			//重置消息计数
			String SaveKey = deleteMessage.getSaveKey();
			PushNidStore.clearNid(this, SaveKey);
			//取消通知
			int id = PushNidStore.getNidForPackage(this, SaveKey);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(id);
			    
			deleteMessage = null;
		}
		super.finish();
	}

	@JavascriptInterface
    public void goBack() {
        // Script calls arrive off the UI thread, and WebView navigation must happen on the UI
        // thread, hence runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack()) {
                    LogDebugger.info(TAG, "goBack");
                    mWebView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        // Returns false for a null or empty name, or when the package lookup throws (for example,
        // when the package is not installed).
        boolean installed = false;

        if (!StringUtils.isNull(packageName)) {
            try {
                getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);

                installed = true;
            } catch (Exception e) {
            }
        }

        return installed;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LogDebugger.info(TAG, "onCreate");
        
		int webLayoutId = ResourceUtil.getLayoutId(this, "gl_push_activity_layout");
		setContentView( webLayoutId );
        
        initUI();
        
        if(getIntent() != null){
	        mMessageModel = (MessageModel)getIntent().getSerializableExtra("PUSH_MESSAGE"); 
	        // PUSH_NEED_DELETE defaults to true, so an intent without the flag marks its message
	        // for deletion on finish.
	        boolean pushNeedDelete = getIntent().getBooleanExtra("PUSH_NEED_DELETE", true);
	        if(pushNeedDelete && mMessageModel != null){
	        	this.deleteMessage = mMessageModel;
	        }
        }
        
        // This runs after initUI because the REFRESH it posts updates the views found there.
        onPrepareData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
     
        if(intent != null){
	        mMessageModel = (MessageModel)intent.getSerializableExtra("PUSH_MESSAGE"); 
	        // A false flag leaves any deleteMessage set by an earlier intent in place; the
	        // broadcast receiver, by contrast, resets it first.
	        boolean pushNeedDelete = intent.getBooleanExtra("PUSH_NEED_DELETE", true);
	        if(pushNeedDelete && mMessageModel != null){
	        	this.deleteMessage = mMessageModel;
	        }
        }
        
        onPrepareData();
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// This unregister must stay paired with the register in onResume; unregistering a receiver
    	// that is not registered throws IllegalArgumentException.
    	unregisterReceiver(mPushMessageReceiver);
    }

     /**
      * Records are separated by "\t\n", and entries that fail to deserialize are skipped. For
      * example, "A\t\nB\t\n" splits into ["A","B"], because String.split drops the trailing empty
      * string.
      */
     public void onPrepareData() {
    	if (mssages == null) mssages =  new ArrayList(1);
    	if (mssages != null) mssages.clear();
    	String retxcontent = PushNidStore.readRtf(getPackageName()+"");
     
        if (!StringUtils.isNull(retxcontent)) {
            String[] ctts = retxcontent.split("\t\n");
            if (ctts != null && ctts.length>0) {
                  MessageModel received = null;
                    for (int i = 0; i <ctts.length; i++) {
                         received = MessageModel.deserialize(ctts[i]);
                        if (received != null) mssages.add(received);
                    }
             }
        }

        sendMessage(REFRESH);
    }
    
    public void onRefresh() {
    	String currentUrl = "";
    	if(mMessageModel!=null){
    	currentUrl = mMessageModel.serializ();}
    	// With no match, or with a null mMessageModel, the first message is shown. The loop does
    	// not break, so if several entries serialize equally, the last one wins.
    	currentIndex = 0;
    	if(!StringUtils.isNull(currentUrl) && mssages!=null && mssages.size()>0){
    		
    		for (int i = 0; i < mssages.size(); i++) {
    			if (currentUrl.equals(((MessageModel)mssages.get(i)).serializ())) {
    				currentIndex = i;
				}
			}
    	}
    	loadCurrentUrl();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("com.nornetia.gameplus.push.DISPLAY_MESSAGE");
        registerReceiver(mPushMessageReceiver, filter);
    }
    
    private final BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if(intent != null && intent.hasExtra("PUSH_MESSAGE")){
        		// deleteMessage is cleared first so that only the newly delivered message is
        		// marked. A broadcast without the extra still reloads the list.
        		deleteMessage = null;
                mMessageModel = (MessageModel)intent.getSerializableExtra("PUSH_MESSAGE"); 
                boolean pushNeedDelete = intent.getBooleanExtra("PUSH_NEED_DELETE", true);
                if(pushNeedDelete && mMessageModel != null){
                	deleteMessage = mMessageModel;
                }
            }
        	 onPrepareData();
        }
    };

    @JavascriptInterface
    public void openApp(String packageName) {
        LogDebugger.println("web calling: openApp");

        if (StringUtils.isNull(packageName)) {
            // An empty name opens this app's own package.
            packageName = getPackageName();
        }

        try {
            // getLaunchIntentForPackage can return null; the resulting failure is caught, and the
            // activity finishes either way.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        LogDebugger.println("web calling:openBrowser");

        // An empty or null url does nothing. Otherwise startActivity runs outside any try, so a
        // URI with no handling app throws ActivityNotFoundException.
        if (url != null && !"".equals(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
