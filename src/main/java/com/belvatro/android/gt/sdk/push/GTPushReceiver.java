/*
 * Routes push broadcasts by their action. After boot it schedules PUSH_PREPARE with a random
 * delay; every other action is handled only when PushHelper.isOwnPackage accepts the
 * PUSH_TARGET_PACKAGE extra. PUSH_PREPARE schedules PUSH_START, and PUSH_START and the
 * quick-restart actions start GTPushService depending on its state. The remaining actions forward
 * alarms, clear stored data, show notifications, or act on a tapped message.
 */
package com.belvatro.android.gt.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Random;

import unnamed.BroadcastUtil;
import unnamed.TaskExecutor;
import unnamed.HttpRequestTask;
import unnamed.LogUtil;
import unnamed.UrlBuilder;
import unnamed.PushHelper;
import unnamed.PushMessage;
import unnamed.PushNidStore;
import unnamed.DeviceUtils;
import unnamed.StringUtils;

public class GTPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			
			Context _ctx = context;
			String target_package = _ctx.getPackageName();
			Random rand = new Random(System.currentTimeMillis());
			// nextInt(20000) yields 0 to 19999, so the delay is 3000 to 22999 ms.
			long delayMillis = rand.nextInt(20000) + 3000;
			Intent _intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_PREPARE");
			// The empty-string prefix keeps the extra from being null.
			_intent.putExtra("PUSH_TARGET_PACKAGE", "" + target_package);
			BroadcastUtil.sendDelayedBroadcast(_ctx, _intent, delayMillis);
		} else {
			String target_package = intent.getStringExtra("PUSH_TARGET_PACKAGE");
			LogUtil.printMessage("PushReceiver " + intent.getAction()
					+ " target_package " + target_package);
			Context _ctx = context;

			if ((PushHelper.isOwnPackage(_ctx, target_package))) {
				if ("com.belvatro.android.gt.sdk.push.intent.action.PUSH_PREPARE".equals(intent.getAction())) {
					Random rand = new Random(System.currentTimeMillis());
					// The delay here is 1000 to 2999 ms.
					long delayMillis = rand.nextInt(2000) + 1000;
					Intent _intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_START");
					_intent.putExtra("PUSH_TARGET_PACKAGE", "" + _ctx.getPackageName());
					BroadcastUtil.sendDelayedBroadcast(_ctx, _intent, delayMillis);
					LogUtil.printMessage("PushReceiver "
							+ " delayMillis " + delayMillis);
				} else if ("com.belvatro.android.gt.sdk.push.intent.action.PUSH_START".equals(intent.getAction())) {
					// State 0 or 2 launches the service, state 1 only logs, and any other value
					// does nothing.
					int serviceState = PushHelper.isServiceRunning(_ctx, GTPushService.class.getName(), _ctx.getPackageName());
					if (serviceState == 2 || serviceState == 0) {
						GTPushService.launchService(_ctx);
						LogUtil.printMessage("PushReceiver "
								+ " serviceState " + serviceState);
					} else if (serviceState == 1) {
						LogUtil.printMessage("PushReceiver push service is started!  serviceState " + serviceState);
					}
				}else if("com.belvatro.android.gt.sdk.push.intent.action.PUSH_QUICK_RESTART".equals(intent.getAction())
						|| "com.belvatro.android.gt.sdk.push.intent.action.PUSH_GET_PUSHID_SUCCESS".equals(intent.getAction())){
					// Uses the same state check as PUSH_START, but calls quickRestart instead of
					// launchService.
					int serviceState = PushHelper.isServiceRunning(_ctx, GTPushService.class.getName(), _ctx.getPackageName());
					if (serviceState == 2 || serviceState == 0) {
						GTPushService.quickRestart(_ctx);
						LogUtil.printMessage("PushReceiver "
								+ " serviceState " + serviceState);
					} else if (serviceState == 1) {
						LogUtil.printMessage("PushReceiver push service is started!  serviceState " + serviceState);
					}
				} else if (("com.belvatro.android.gt.sdk.push.intent.action.PUSH_ALARM"
						.equals(intent.getAction()))) {
					// The alarm code defaults to 0 when PUSH_ALARM_MSG is missing.
					GTPushService.launchFromAlarm(_ctx, intent.getIntExtra(
							"PUSH_ALARM_MSG", 0));
				} else if ("com.belvatro.android.gt.sdk.push.intent.action.PUSH_CLEAR".equals(intent.getAction())) {
					PushMessage msg = (PushMessage) intent
							.getSerializableExtra("PUSH_MESSAGE");
					if (msg != null) {
						String k = msg.joinFields();

						// For type 4, all the stored record text for the target package is
						// emptied, not just this message's record; every type then clears its own
						// nid.
						if ("4".equals(msg.getType())) {
							PushNidStore.writeRtf(target_package, "");
						}
						PushNidStore.clearNid(_ctx, k);
					}
				} else if ("com.belvatro.android.gt.sdk.push.intent.action.PUSH_SHOW_NOTIFICATION"
								.equals(intent.getAction())) {
					PushMessage msg = (PushMessage) intent
							.getSerializableExtra("PUSH_MESSAGE");
					if (msg != null) {
						GTPushService.showPushMessage(_ctx, msg);
					}
				} else if ("com.belvatro.android.gt.sdk.push.intent.action.PUSH_DO_COMMAND"
						.equals(intent.getAction())) {
					if (_ctx == null) {
						System.out.println("START_GAME_ACTION _ctx == null");
					} else {
						PushMessage msg = (PushMessage) intent
								.getSerializableExtra("PUSH_MESSAGE");
						if (msg != null) {
							String k = msg.joinFields();
							String op_type = msg.getType();
							String op_value = msg.getExt();

							// 回调账号上报
							String simei = DeviceUtils.getUniqueId(_ctx);
							String pushId = PushHelper.getPushId(_ctx);

							// 当前标识请求值
							String flag = "0";
							// The command is reported with flag 0 before it is acted on.
							String url = UrlBuilder.buildActionUrl(simei,
									pushId, op_type, flag, msg.getTaskId());

							HttpRequestTask task = new HttpRequestTask(url);
							TaskExecutor.execute(task);

							// Type 4 keeps its nid here; GTPushActivity clears it in finish,
							// because the intent below sets no PUSH_NEED_DELETE and so the message
							// is marked.
							if (!"4".equals(op_type)) {
								PushNidStore.clearNid(_ctx, k);
							}

							Intent i = null;

							// Type 1 opens ext as a URI, type 2 launches the package named by ext,
							// and type 4 opens GTPushActivity with the message. Any other type, or
							// a blank ext, leaves i null, and the message is only logged.
							if ("1".equals(op_type)) {
								if (StringUtils.isBlank(op_value) == false) {
									i = new Intent("android.intent.action.VIEW",
											Uri.parse(op_value));
								}
							} else if ("2".equals(op_type)) {
								if (StringUtils.isBlank(op_value) == false) {
									i = null;
									try {
										i = _ctx.getPackageManager()
												.getLaunchIntentForPackage(
														op_value);
									} catch (Exception ex) {
									}
								}
							} else if ("4".equals(op_type)) {
								i = new Intent(_ctx, GTPushActivity.class);
								i.putExtra("PUSH_MESSAGE", msg);
							} else {
								i = null;
							}

							if (i == null) {
								System.out
										.println("PUSH_ACTION_DO_COMMAND i == null ");
							} else {
								try {
									// NEW_TASK is required because the receiver's context is not
									// an activity.
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									_ctx.startActivity(i);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					}
				}
			}else{
				LogUtil.printMessage("PushReceiver do nothing "
						+ " _ctx " + _ctx.getPackageName() + " target_package " + target_package);
			}
		}

	}
}
