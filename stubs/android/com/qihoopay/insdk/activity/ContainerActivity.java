/* Stand-in for the Qihoo 360 SDK's screen (not served here): intents name it; the stand-in Matrix answers them itself. */
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
