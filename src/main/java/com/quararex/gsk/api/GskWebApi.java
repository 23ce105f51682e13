package com.quararex.gsk.api;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quararex.gsk.TouchMatrixActivity;
import com.quararex.gsk.ui.AlipayHelper;
import com.quararex.gsk.ui.TouchMatrix;
import com.quararex.gsk.ui.WebViewGsk;
import com.quararex.gsk.utils.RSAHelper;
import com.quararex.gsk.utils.StringUtils;
import com.quararex.gsk.utils.SystemInfo;
import com.quararex.gsk.utils.YouYunPackageHelper;
import com.quararex.gsk.utils.YouYunSmsHelper;
import com.quararex.gsk.utils.YouYunSmsObserver;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GskWebApi {
    static final String TAG = GskWebApi.class.getSimpleName();

    boolean showBackButton = false;
    String touchMatrixTitle = "";
    String touchMatrixTip = "";
    String touchMatrixMessage = "";
    String touchMatrixFooter = "";
    String jsBackKeyClickCallback = "";

    Activity context;
    SystemInfo systemInfo;
    IGskApiWebSupport gskApiWebInterface;

    YouYunSmsObserver youYunSmsObserver;
    SmsHandler smsHandler;

    public GskWebApi(Activity context, IGskApiWebSupport gskApiWebInterface) {
        this.context = context;
        this.gskApiWebInterface = gskApiWebInterface;
        this.systemInfo = new SystemInfo(context);
    }

    final void executeJs(String script) {
        if (gskApiWebInterface != null) {
            Log.d(TAG, "executeJs");
            gskApiWebInterface.executeJs(script);
        }
    }

    static String jsStringEncode(String str) {
        return str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
    }

    @JavascriptInterface
    public void setValue(String key, String value) {
        Log.d(TAG, String.format("setValue(%s, %s)", key, value));
        SharedPreferences.Editor editor = context.getSharedPreferences("youyun_cookie_db", Context.MODE_PRIVATE).edit();
        editor.putString(key, value).commit();
    }

    @JavascriptInterface
    public String getValue(String key) {
        Log.d(TAG, String.format("getValue(%s)", key));
        SharedPreferences sp = context.getSharedPreferences("youyun_cookie_db", Context.MODE_PRIVATE);
        String str = sp.getString(key, "");
        return str;
    }

    @JavascriptInterface
    public int hasAlipayClient() {
        final boolean alipayPackageExist = YouYunPackageHelper.isAlipayPackageExist(context);
        Log.d(TAG, "isAlipayPackageExist " + alipayPackageExist);
        return alipayPackageExist ? 1 : 0;
    }

    @JavascriptInterface
    public String rsaEncrypt(String sourceData, String key) {
        try {
            String destData = RSAHelper.encrypt(key, sourceData);
            Log.e("encrypt", destData);
            return destData;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public String rsaDecrypt(String destData, String key) {
        try {
            String sourceData = RSAHelper.decrypt(key, destData);
            return sourceData;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void goAlipay(final String orderData, final String jsCallback) {
        Log.d(TAG, String.format("goAlipay(%s, %s)", orderData, jsCallback));
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlipayHelper alipayHelper = new AlipayHelper();
                alipayHelper.pay(orderData, 10000, context, new AliHandler(GskWebApi.this, jsCallback));
            }
        });
    }

    @JavascriptInterface
    public void setLoadingEnable(boolean enable) {
        WebViewGsk.setLoadingEnable(enable);
    }

    @JavascriptInterface
    public void showBackInPwdPanel(int show) {
        Log.d(TAG, String.format("showBackInPwdPanel(%d)", show));
        showBackButton = show == 1;
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.showBackButton(showBackButton);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPwdPanelTitle(final String title) {
        Log.d(TAG, String.format("setPwdPanelTitle(%s)", title));
        touchMatrixTitle = title;
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.setTitle(title);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPwdPanelTip(final String tip) {
        Log.d(TAG, String.format("setPwdPanelTip(%s)", tip));
        touchMatrixTip = tip;
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.setTip(tip);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPwdPanelMessage(final String message) {
        Log.d(TAG, String.format("setPwdPanelTip(%s)", message));
        touchMatrixMessage = message;
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.setMessage(message);
                }
            });
        }
    }

    @JavascriptInterface
    public void setPwdPanelFooter(final String footer) {
        Log.d(TAG, String.format("setPwdPanelFooter(%s)", footer));
        touchMatrixFooter = footer;
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.setFooter(footer);
                }
            });
        }
    }

    @JavascriptInterface
    public void showPwdPanel(final String jsCallback) {
        Log.d(TAG, String.format("showPwdPanel(%s)", jsCallback));
        Intent i = new Intent(context, TouchMatrixActivity.class);
        context.startActivity(i);
        showBackButton = false;
        touchMatrixTitle = "";
        touchMatrixTip = "";
        touchMatrixMessage = "";
        touchMatrixFooter = "";
        TouchMatrixActivity.setTouchMatrixEventListener(new TouchMatrix.TouchMatrixEventListener() {
            @Override
            public void onTouchFinished(int status, String password) {
                String js = String.format("javascript:%s(%d,\"%s\")", jsCallback, status, password);
                executeJs(js);
            }

            @Override
            public void onTouchMatrixWillShown() {
                TouchMatrixActivity.getInstance().showBackButton(showBackButton);
                TouchMatrixActivity.getInstance().setTitle(touchMatrixTitle);
                TouchMatrixActivity.getInstance().setTip(touchMatrixTip);
                TouchMatrixActivity.getInstance().setMessage(touchMatrixMessage);
                TouchMatrixActivity.getInstance().setFooter(touchMatrixFooter);
            }

            @Override
            public void onLinkClick(String jsBeforeExit) {
                executeJs("about:blank");
                executeJs(jsBeforeExit);
            }
        });
    }

    @JavascriptInterface
    public void showErrorInPwdPanel(final String func, final String error) {
        Log.d(TAG, String.format("showErrorInPwdPanel(%s, %s)", func, error));
        final TouchMatrixActivity panel = TouchMatrixActivity.getInstance();
        if (panel != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel.showError(func, error);
                }
            });
        }
    }

    @JavascriptInterface
    public void startGetSMS(final String jsCallback) {
        Log.d(TAG, "openSmsObserver");
        if (!YouYunPackageHelper.checkPermission(context.getApplicationContext(), Manifest.permission.READ_SMS)) {
            Log.d(TAG, "access sms permission denied");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (smsHandler != null) {
                    smsHandler.cancelTimer();
                    smsHandler = null;
                }
                if (youYunSmsObserver != null) {
                    context.getContentResolver().unregisterContentObserver(youYunSmsObserver);
                    youYunSmsObserver = null;
                }
                ContentResolver contentResolver = context.getContentResolver();
                youYunSmsObserver = new YouYunSmsObserver(smsHandler = new SmsHandler(GskWebApi.this, jsCallback), contentResolver);
                contentResolver.registerContentObserver(YouYunSmsHelper.SMS_URI_ALL, true, youYunSmsObserver);
            }
        });
    }

    @JavascriptInterface
    public void stopGetSMS() {
        Log.d(TAG, "closeSmsObserver");
        if (!YouYunPackageHelper.checkPermission(context.getApplicationContext(), Manifest.permission.READ_SMS)) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (smsHandler != null) {
                    smsHandler.cancelTimer();
                    smsHandler = null;
                }
                if (youYunSmsObserver != null) {
                    context.getContentResolver().unregisterContentObserver(youYunSmsObserver);
                    youYunSmsObserver = null;
                }
            }
        });
    }

    public boolean doBackKeyClick() {
        boolean ret = false;
        if (StringUtils.isNotEmpty(jsBackKeyClickCallback)) {
            executeJs(String.format("javascript:%s()", jsBackKeyClickCallback));
            ret = true;
        }
        return ret;
    }

    @JavascriptInterface
    public void listenBackKeyClick(String jsCallback) {
        Log.d(TAG, String.format("listenBackKeyClick(%s)", jsCallback));
        this.jsBackKeyClickCallback = jsCallback;
    }

    @JavascriptInterface
    public void closePwdPanel() {
        Log.d(TAG, "closePwdPanel()");
        if (TouchMatrixActivity.getInstance() != null) {
            TouchMatrixActivity.getInstance().finish();
        }
    }

    @JavascriptInterface
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public interface IGskApiWebSupport {
        void executeJs(String js);
    }

    static class SmsHandler extends Handler {
        private GskWebApi webApi;
        private String callback;
        private Runnable timerCallback;

        public SmsHandler(final GskWebApi webApi, String callback) {
            this.webApi = webApi;
            this.callback = callback;
            // stop listening for SMS after five minutes
            timerCallback = new Runnable() {
                @Override
                public void run() {
                    webApi.stopGetSMS();
                }
            };
            this.postDelayed(timerCallback, 5 * 60 * 1000);
        }

        public void cancelTimer() {
            if (timerCallback != null) {
                removeCallbacks(timerCallback);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                YouYunSmsHelper.SmsInfo smsInfo = (YouYunSmsHelper.SmsInfo) msg.obj;
                Log.i(TAG, "mSmsHandler");
                if (StringUtils.isNotEmpty(smsInfo.getSmsbody())) {
                    String result = String.format("javascript:%s(\"%s\",\"%s\",\"%s\")", callback, jsStringEncode(String.valueOf(smsInfo.getPhoneNumber())), jsStringEncode(smsInfo.getSmsbody()), jsStringEncode(String.valueOf(smsInfo.getDate())));
                    webApi.executeJs(result);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    static class AliHandler extends Handler {
        private GskWebApi webApi;
        private String callback;

        public AliHandler(GskWebApi webApi, String callback) {
            this.webApi = webApi;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "alipayHelper handleMessage: " + msg);
            try {
                switch (msg.what) {
                    case 10000: {
                        String result = (msg.obj != null ? (String) msg.obj : "");
                        JSONObject retInfo = zfbString2JSON(result, ";");
                        String resultStatus = retInfo.optString("resultStatus", "{}");
                        resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
                        String resultd = retInfo.optString("result", "{}");
                        resultd = resultd.substring(1, resultd.length() - 1);
                        String memo = retInfo.optString("memo", "{}");
                        memo = memo.substring(1, memo.length() - 1);
                        if (resultStatus.equals("9000")) {
                            resultStatus = "0";
                        }
                        String jscall = String.format("javascript:%s(%s, \"%s\")", callback, resultStatus, jsStringEncode(memo));
                        webApi.executeJs(jscall);
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                String error = "failed. " + e.getMessage();
                String jscall = String.format("javascript:%s(%s, \"%s\")", callback, "-1", jsStringEncode(error));
                webApi.executeJs(jscall);
            }
        }

        // parses key=value pairs separated by split into a JSON object
        private JSONObject zfbString2JSON(String str, String split) {
            JSONObject json = new JSONObject();
            try {
                String[] arrStr = str.split(split);
                for (int i = 0; i < arrStr.length; i++) {
                    String[] arrKeyValue = arrStr[i].split("=");
                    json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
