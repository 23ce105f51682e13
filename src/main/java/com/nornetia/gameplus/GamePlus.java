/*
 * Static entry point of an Android game SDK. It keeps init, login and game-area state in static
 * fields, in Config and Assembly, and in shared preferences, and turns each account, configuration
 * and push call into an asynchronous POST through GLRequestExecutor. Most account calls first go
 * through my_handshake, which sends an RSA-encrypted random key to the server and stores the
 * returned token in Config.TOKEN. Their bodies are then signed with SignUtil over the raw values
 * and 3DES-encrypted with Config.RANDOM_KEY. my_initGame must run before the login, reset-password
 * and payment entry points, which throw while Config.APP_ID is blank.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import unnamed.PushCallback;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.callback.my_activateCodeCallback;
import com.nornetia.gameplus.callback.my_autoLoginCallback;
import com.nornetia.gameplus.callback.my_checkTokenCallback;
import com.nornetia.gameplus.callback.my_getCountryCodesCallback;
import com.nornetia.gameplus.callback.my_getSndaStatusCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.callback.my_isRegisterCallback;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.callback.my_registerCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.callback.my_resetPasswordCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;
import com.nornetia.gameplus.impl.LoginUI;
import com.nornetia.gameplus.impl.PayActivity;
import com.nornetia.gameplus.impl.PluginWrapper;
import com.nornetia.gameplus.impl.Unity3dWrapper;
import com.nornetia.gameplus.log.LogDebugger;
import unnamed.PushItem;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.model.OrderModel;
import com.nornetia.gameplus.network.RequestConstant;
import unnamed.PushHelper;
import com.belvatro.android.gt.sdk.push.GTPushService;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.EnvUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.PhoneInfoUtil;
import com.nornetia.gameplus.util.RSAUtil;
import com.nornetia.gameplus.util.RandomUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so every caller in the process shares one login flag, one game area and
 * one key/token pair held in Config.
 */
public class GamePlus {

	/** 是否初始化标记 */
	private static boolean initFlag = false;

	/** 是否已登陆标记 */
	private static boolean isLogin = false;

	/** 游戏分区 */
	private static String gameArea = "";

	/** 获取登录信息 */
	public static LoginInfoModel getLoginInfo(Context context) {
		// Stays null only when context is null; otherwise each field falls back to an empty string
		// when its preference key was never written, as happens after setLoginInfo(context, null).
		LoginInfoModel loginInfoModel = null;
		if (context != null) {
			loginInfoModel = new LoginInfoModel();
			String phone = (String) SharedPreferencesUtil
					.getSharedPreferencesValue(context,
							"gl_phone", "");
			loginInfoModel.setPhone(phone);
			String autokey = (String) SharedPreferencesUtil
					.getSharedPreferencesValue(context,
							"gl_autokey", "");
			loginInfoModel.setAutokey(autokey);
			String userid = (String) SharedPreferencesUtil
					.getSharedPreferencesValue(context,
							"gl_userid", "");
			loginInfoModel.setUserid(userid);
			String ticket = (String) SharedPreferencesUtil
					.getSharedPreferencesValue(context,
							"gl_ticket", "");
			loginInfoModel.setTicket(ticket);
		}
		return loginInfoModel;
	}

	/** 设备标识 */
	public static String getDeviceId(Context context) {
		// The same identifier is added to activation, login, register, area and order requests, so
		// they all name the device the same way.
		return IMEIUtil.getDeviceIdAndroidId(context);
	}

	/** 获取推送ID */
	public static String getPushId(Context context) {
		// Only reads the stored push id; initPushId and my_initGame are the paths that fetch one.
		return PushHelper.getPushId(context);
	}

	/**
	 * Debug mode is set before the fetch so that it applies to this fetch; the caller's callback
	 * is passed through, unlike my_initGame, which fetches with a null callback.
	 */
	public static String initPushId(Context context, boolean bDebug, PushCallback cb) {
		PushHelper.setDebugMode(bDebug);
		return PushHelper.fetchPushId(context, false, cb);
	}

	/** 是否已登陆 */
	public static boolean isLogin(Context context) {
		// The context is ignored. The result is the in-memory flag that only setLoginInfo changes,
		// so after a process restart it reads false until setLoginInfo runs again, even if
		// preferences still hold a user id.
		return isLogin;
	}

	/** 验证client */
	public static void my_activate(final Activity activity,
			final my_activateCallback callback) {
		// The activity is required, but the callback may be null, as when my_initGame calls this.
		// KEY_ACTIVATOR_FLAG is written only on a successful response, so a failed request leaves
		// it false and the next call retries.
		if (activity == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		boolean isActive = (Boolean) SharedPreferencesUtil
				.getSharedPreferencesValue(activity,
						"KEY_ACTIVATOR_FLAG", false);
		// The success handler writes preferences through the application context, so the pending
		// request does not keep a reference to the activity.
		final Context applicationContext = activity.getApplicationContext();
		if (!isActive) {
			String phoneInfoStr = PhoneInfoUtil.getInfoJson(activity);
			// Prefixing with an empty string turns a null id into the text "null" instead of
			// passing null to the encoder.
			String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(activity);
			// Unlike the handshake-based calls, this body is plain form encoding with an empty
			// signature argument, so it works before any key exchange.
			String postStr = "data=" + EncoderUtil.encode(phoneInfoStr)
					+ "&deviceid=" + EncoderUtil.encode(deviceid) + "&type="
					+ "android";
			LogDebugger.info("deviceid", "deviceid " + deviceid);
			GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
					.getActiveUrl(), postStr, "") {
				@Override
				protected void onSuccess(Map ret) {
					SharedPreferencesUtil.setSharedPreferences(
							applicationContext, "KEY_ACTIVATOR_FLAG",
							true);
					if (callback != null) {
						callback.callback(ret);
					}
				}

				@Override
				protected void onFailure(Map ret) {
					if (callback != null) {
						callback.callback(ret);
					}
				}
			});
		} else {
			// The already-activated path builds a map with the same code/message/data keys as a
			// server reply. It calls back synchronously on the caller's thread and sends no
			// request.
			Map<String, Object> retMap = new HashMap<String, Object>();
			retMap.put("code", "0");
			retMap.put("message", "");
			retMap.put("data", "{\"result\" : 1,\"message\" : \"已激活\"}");
			if (callback != null) {
				callback.callback(retMap);
			}
		}
	}

	/** 请求激活码转换 */
	public static void my_activateCode(Context context,
			final my_activateCodeCallback callback, String phone,
			String activation) {
		// Here the callback is required, unlike my_activate, because both response handlers call
		// it without a null check.
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		String postStr = "phone=" + EncoderUtil.encode(phone) + "&activation="
				+ EncoderUtil.encode(activation);
		GLRequestExecutor
				.doAsync(new GLPostRequest(RequestConstant
						.getActivateCheckUrl(), postStr, "") {
					@Override
					protected void onSuccess(Map ret) {
						callback.callback(ret);
					}

					@Override
					protected void onFailure(Map ret) {
						callback.callback(ret);
					}
				});
	}

	/** Auto登陆接口 */
	public static void my_autoLogin(Context context,
			my_autoLoginCallback callback, String phone, String autokey) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// The arguments are copied into finals so the anonymous handshake callback below can use
		// them.
		final Context _context = context;
		final String _autokey = autokey;
		final my_autoLoginCallback _callback = callback;
		final String _deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
		// The request is built only inside the handshake callback, because the handshake may
		// regenerate Config.RANDOM_KEY, and the body must be encrypted with the key the server now
		// holds.
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// The signature covers raw, unencoded values in key-name order (autokey,
					// deviceid). The posted body is then rebuilt from encoded values before
					// encryption, so the two strings differ.
					String rStr = "autokey=" + _autokey + "&deviceid="
							+ _deviceid;
					String gameid = SignUtil.sign(rStr);
					rStr = "autokey=" + EncoderUtil.encode(_autokey)
							+ "&deviceid=" + EncoderUtil.encode(_deviceid);
					String postStr = "";
					try {
						// If encryption throws, postStr keeps its empty initial value and that
						// empty body is what gets posted.
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogDebugger.info("my_autoLogin", "postStr " + postStr);
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
							.getAutoLoginUrl(), postStr, gameid) {
						@Override
						protected void onSuccess(Map ret) {
							_callback.callback(ret);
						}

						@Override
						protected void onFailure(Map ret) {
							_callback.callback(ret);
						}
					});
				} else {
					// A failed handshake is forwarded as is, so the caller sees the handshake's
					// code, which is "1" from defaultRetMap or whatever the server returned.
					_callback.callback(ret);
				}
			}
		});
	}

	/** 校验token接口 */
	public static void my_checkToken(Context context,
			final my_checkTokenCallback callback) {
		if (!((context != null) && (callback != null))) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// With no token, the callback gets null synchronously and no request is sent, so
		// implementations must accept a null map.
		if (StringUtils.isNull(Config.TOKEN)) {
			callback.callback(null);
		} else {
			GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
					.getCheckTokenUrl(), "", "") {
				@Override
				protected void onSuccess(Map ret) {
					callback.callback(ret);
				}

				@Override
				protected void onFailure(Map ret) {
					callback.callback(ret);
				}
			});
		}
	}

	/** 获取大区、分区和线路信息 */
	public static void my_getAreaConfiguration(
			final ConfigurationCallback callback) {
		// No context or null check: the callback is optional, and the request runs either way.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getAreaConfigurationUrl(), "", "") {
			@Override
			protected void onSuccess(Map ret) {
				// Success is reported as code 0 with the data value as a string; failure is
				// reported as -1 with the server message, or a fixed network-failure text when
				// there is none.
				String retStr = ret.get("data").toString();
				if (callback != null) {
					callback.callback(0, "", retStr);
				}
			}

			@Override
			protected void onFailure(Map ret) {
				if (callback != null) {
					if ((ret != null) && (ret.get("message") != null)) {
						callback.callback(-1, ret.get("message").toString(), "");
					} else {
						callback.callback(-1, "网络连接失败", "");
					}
				}
			}
		});
	}

	/** 获取国家区号列表接口 */
	public static void my_getCountryCodes(Context context,
			final my_getCountryCodesCallback callback) {
		if (!((context != null) && (callback != null))) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Plain request with an empty body and no handshake; both outcomes pass the raw response
		// map through.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getCountryCodesUrl(), "", "") {
			@Override
			protected void onSuccess(Map ret) {
				callback.callback(ret);
			}

			@Override
			protected void onFailure(Map ret) {
				callback.callback(ret);
			}
		});
	}

	/** 获取游戏分区 */
	public static String my_getGameArea() {
		// Never returns null, so callers can use the result in string concatenation and encoding
		// directly.
		return ((gameArea == null) ? "" : gameArea);
	}

	/** 获取游戏更新地址 */
	public static void my_getGameUpdateUrl(String clientVersion,
			final ConfigurationCallback callback) {
		// The client version goes into the URL rather than the body, which is empty.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getGameUpdateUrl(clientVersion), "", "") {
			@Override
			protected void onSuccess(Map ret) {
				String retStr = ret.get("data").toString();
				if (callback != null) {
					callback.callback(0, "", retStr);
				}
			}

			@Override
			protected void onFailure(Map ret) {
				if (callback != null) {
					if ((ret != null) && (ret.get("message") != null)) {
						callback.callback(-1, ret.get("message").toString(), "");
					} else {
						callback.callback(-1, "网络连接失败", "");
					}
				}
			}
		});
	}

	/** 获取产品配置信息 */
	public static void my_getProductConfiguration(
			final ConfigurationCallback callback) {
		// Same reply mapping as my_getAreaConfiguration: code 0 plus the data string, or -1 plus a
		// message.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getProductConfigurationUrl(), "", "") {
			@Override
			protected void onSuccess(Map ret) {
				String retStr = ret.get("data").toString();
				if (callback != null) {
					callback.callback(0, "", retStr);
				}
			}

			@Override
			protected void onFailure(Map ret) {
				if (callback != null) {
					if ((ret != null) && (ret.get("message") != null)) {
						callback.callback(-1, ret.get("message").toString(), "");
					} else {
						callback.callback(-1, "网络连接失败", "");
					}
				}
			}
		});
	}

	/** 读取游格状态接口 */
	public static void my_getSndaStatus(Context context,
			final my_getSndaStatusCallback callback) {
		if (!((context != null) && (callback != null))) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// No handshake is done first; the raw response map goes to the callback in both cases.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getSndaStatusUrl(), "", "") {
			@Override
			protected void onSuccess(Map ret) {
				callback.callback(ret);
			}

			@Override
			protected void onFailure(Map ret) {
				callback.callback(ret);
			}
		});
	}

	/** 交互接口 */
	public static void my_handshake(Context context,
			final my_handshakeCallback callback) {
		// Both arguments are required. The callback always runs exactly once, either synchronously
		// when a key and token already exist or from one of the request handlers below.
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// The exchange runs when either the key or the token is missing. Otherwise a synthetic
		// success is returned at once, which lets the account methods call this before every
		// request cheaply.
		if (StringUtils.isNull(Config.RANDOM_KEY)
				|| StringUtils.isNull(Config.TOKEN)) {
			// A fresh RANDOM_KEY is generated and TOKEN is cleared before contacting the server,
			// so the key sent in step two is always new.
			resetSecureKey();
			final String defaultCode = "1";
			final String defaultMessage = "";
			final String defaultData = "";
			// Code "1" marks failures where the server reply is not forwarded: a second-step reply
			// without code "0", or a decryption error.
			final Map defaultRetMap = new HashMap();
			defaultRetMap.put("code", defaultCode);
			defaultRetMap.put("message", defaultMessage);
			defaultRetMap.put("data", defaultData);

			// Step one fetches the server's public key; its reply must carry code "0" and a data
			// JSON with a "key" field.
			GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
					.getPublickeyUrl(), "", "") {
				@Override
				protected void onSuccess(Map ret) {
					if ((ret != null) && (ret.get("code") != null)
							&& "0".equals(ret.get("code"))) {
						String jsonStr = (String) ret.get("data");
						String keykey = JsonUtils.getValue(jsonStr, "key");
						// The form value randkey=<encoded RANDOM_KEY> is RSA-encrypted with that
						// public key, which is how the server learns the session key used for all
						// later 3DES bodies.
						String rStr = "randkey="
								+ EncoderUtil.encode(Config.RANDOM_KEY);
						String code = RSAUtil.rsaEncrypt(rStr, keykey);
						LogDebugger.info("RSA", "keykey " + keykey);
						// Step two posts the RSA ciphertext as the raw body, with an empty
						// signature.
						GLRequestExecutor.doAsync(new GLPostRequest(
								RequestConstant.getHandShakeUrl(), code, "") {
							@Override
							protected void onSuccess(Map ret) {
								if ((ret != null) && (ret.get("code") != null)
										&& "0"
												.equals(ret.get("code"))) {
									String jsonStr = (String) ret.get("data");
									String token = "";
									try {
										// The step-two data is 3DES ciphertext under RANDOM_KEY;
										// the token is read from the decrypted JSON.
										jsonStr = DESUtil.des3decrypt(jsonStr,
												Config.RANDOM_KEY);
										token = JsonUtils.getValue(jsonStr,
												"token");
										// Stored globally, so later calls take the short-circuit
										// branch until resetSecureKey clears it.
										Config.TOKEN = token;
										Map<String, Object> retMap = new HashMap<String, Object>();
										retMap.put("code", "0");
										retMap.put("message", "");
										retMap.put("data", "{\"token\" : \""
												+ token + "\"}");
										callback.callback(retMap);
									} catch (Exception e) {
										e.printStackTrace();
										callback.callback(defaultRetMap);
									}
								} else {
									// Every failure path resets the key, so no half-finished
									// exchange leaves a key without a matching token.
									resetSecureKey();
									callback.callback(defaultRetMap);
								}
							}

							@Override
							protected void onFailure(Map ret) {
								resetSecureKey();
								callback.callback(ret);
							}
						});
					} else {
						resetSecureKey();
						callback.callback(ret);
					}
				}

				@Override
				protected void onFailure(Map ret) {
					resetSecureKey();
					callback.callback(ret);
				}
			});
		} else {
			// Short-circuit: reports success with the cached token inside the data string and
			// makes no request.
			Map<String, Object> retMap = new HashMap<String, Object>();
			retMap.put("code", "0");
			retMap.put("message", "");
			retMap.put("data", "{\"token\" : " + Config.TOKEN + "}");
			callback.callback(retMap);
		}
	}

	/** 游戏初始化接口 */
	public static void my_initGame(Activity activity, String appid) {
		// Logs before validation, so a null appid is still printed as "null".
		LogDebugger.println("GamePlus.my_initGame() gameId=" + appid);
		if ((activity == null) || (appid == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// A repeat call with the same appid does nothing. A different appid reruns the whole
		// setup, including activation and push start.
		if (initFlag && Config.APP_ID.equals(appid)) {
			return;
		}
		Config.APP_ID = appid;
		EnvUtil.setApplicationContext(activity);
		ManifestUtil.initMarketCode(activity);
		// Activation is fire-and-forget here; with the preference flag already set, it returns a
		// synthetic success to a null callback and sends nothing.
		my_activate(activity, null);

		// 设置异常处理
		if (Assembly.sendReportWhenCrash) {
			// Replaces the process-wide default handler, not just the handler for the current
			// thread.
			Thread.setDefaultUncaughtExceptionHandler(new GamePlusExceptionHandler(activity.getApplicationContext()));
		}

		// The push id is fetched with no callback before the push service starts; getPushId may
		// therefore return nothing until that fetch completes.
		PushHelper.fetchPushId(activity.getApplicationContext(), false, null);
		PushHelper.startPushService(activity);

		PluginWrapper.initPlugin();

		initFlag = true;
		// A full init clears any earlier game area, so my_setGameArea must be called again after
		// it.
		gameArea = "";
	}

	/** 游戏初始化接口 */
	public static void my_initGame(Activity activity, String appid,
			String appKey) {
		// appKey is ignored; this overload behaves exactly like the two-argument one.
		my_initGame(activity, appid);
	}

	/** 注册前读取用户是否存在 */
	public static void my_isRegister(Context context,
			final my_isRegisterCallback callback, String phone) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Plain form body with no handshake or encryption; the response map goes to the callback
		// in both cases.
		String postStr = "phone=" + EncoderUtil.encode(phone);
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getIsRegisterUrl(), postStr, "") {
			@Override
			protected void onSuccess(Map ret) {
				callback.callback(ret);
			}

			@Override
			protected void onFailure(Map ret) {
				callback.callback(ret);
			}
		});
	}

	/** 登陆接口 */
	public static void my_login(Context context,
			final my_loginCallback callback, String phone, String password) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Copies to finals for the handshake callback; the device id is read here, on the caller's
		// thread.
		final Context _context = context;
		final String _phone = phone;
		final String _password = password;
		final String _deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
		final my_loginCallback _callback = callback;
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// The signature string lists keys in name order (deviceid, password, phone),
					// while the encrypted body uses phone, password, deviceid. The server side is
					// expected to verify against the sorted form.
					String rStr = "deviceid=" + _deviceid + "&password="
							+ _password + "&phone=" + _phone;
					String gameid = SignUtil.sign(rStr);
					rStr = "phone=" + EncoderUtil.encode(_phone) + "&password="
							+ EncoderUtil.encode(_password) + "&deviceid="
							+ EncoderUtil.encode(_deviceid);
					String postStr = "";
					try {
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
							.getLoginUrl(), postStr, gameid) {
						@Override
						protected void onSuccess(Map ret) {
							_callback.callback(ret);
						}

						@Override
						protected void onFailure(Map ret) {
							_callback.callback(ret);
						}
					});
				} else {
					// A handshake failure reaches the caller through the same callback, without a
					// login attempt.
					_callback.callback(ret);
				}
			}
		});
	}

	/** 登录界面 */
	public static void my_loginView(Activity activity,
			LoginCallback callback) {
		LogDebugger.println("GamePlus.my_loginView()");
		// Defaults to windowed landscape-style settings: full screen false and portrait false.
		my_loginView(activity, callback, false, false);
	}

	/** 登录界面 */
	public static void my_loginView(Activity activity,
			LoginCallback callback, boolean _isFullscreen,
			boolean _isPortrait) {
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen="
				+ _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (activity == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException(
					"You shound invoke GamePlus.my_initGame() first.");
		}
		// Full screen forces portrait: (true, false) ends with isPortrait true. These Assembly
		// flags are global and persist for later screens.
		Assembly.isFullscreen = _isFullscreen;
		Assembly.isPortrait = _isPortrait;
		if (Assembly.isFullscreen) {
			Assembly.isPortrait = true;
		}
		// Only the UI is shown here; storing login info and setting isLogin are left to the code
		// that handles the UI result.
		LoginUI.showUI(activity, callback);
	}

	/** 登出 */
	public static void my_logout(Activity activity,
			final LogoutCallback callback) {
		LogDebugger.println("GamePlus.my_logout()");
		if (activity == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Non-null because the activity was checked above. userid and autokey are read before
		// setLoginInfo(null) below clears them, so the asynchronous logout request still carries
		// them.
		LoginInfoModel loginInfoModel = getLoginInfo(activity);
		final String userid = loginInfoModel.getUserid();
		final String autokey = loginInfoModel.getAutokey();
		// The server is told only when the in-memory flag says logged in; local state is cleared
		// either way.
		if (isLogin(activity)) {
			my_handshake(activity, new my_handshakeCallback() {
				public void callback(Map ret) {
					if ((ret != null) && (ret.get("code") != null)
							&& "0"
									.equals(ret.get("code"))) {
						// The game area may be empty when my_setGameArea was never called; it is
						// still signed and sent.
						String rStr = "area=" + my_getGameArea()
								+ "&autokey=" + autokey + "&user_id=" + userid;
						String gameid = SignUtil.sign(rStr);
						rStr = "area=" + EncoderUtil.encode(my_getGameArea())
								+ "&autokey=" + EncoderUtil.encode(autokey)
								+ "&user_id=" + EncoderUtil.encode(userid);
						String postStr = "";
						try {
							postStr = DESUtil.des3encrypt(rStr,
									Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}
						GLRequestExecutor.doAsync(new GLPostRequest(
								RequestConstant.getLogoutUrl(), postStr, gameid) {
							@Override
							protected void onSuccess(Map ret) {
								// The key and token are reset whatever the server replies, so the
								// next account call performs a new handshake.
								resetSecureKey();
							}

							@Override
							protected void onFailure(Map ret) {
								resetSecureKey();
							}
						});
					}
				}
			});
		}
		// Runs immediately, before any server reply, so isLogin is false right after this method
		// returns.
		setLoginInfo(activity, null);

		// Both the Java callback and the Unity message are posted to the UI thread and always
		// report code 0, whether or not the server logout succeeded.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.callback(0, "", new HashMap());
				}
				Unity3dWrapper.sendMessage(Unity3dWrapper.logoutObj,
						"GLLogoutCallback", Unity3dWrapper.getLogoutCallbackToJson(
								0, "", new HashMap()));
			}
		});
	}

	/** 游戏支付接口 */
	public static void my_payInGame(Activity activity, String orderid,
			String areaid, String productid, String extend,
			final PayCallback callback) {
		LogDebugger.println("GamePlus.my_payInGame() orderid=" + orderid
				+ ";areaid=" + areaid + ";productid=" + productid + ";extend="
				+ extend + ";marketCode=" + ManifestUtil.getMarketCode());
		// orderid and extend may be null; areaid must be non-null, and productid must be non-null
		// and non-empty.
		if ((activity == null) || (areaid == null) || (productid == null) || (productid.length() < 1)) {
			throw new IllegalArgumentException("Parameter is wrong.");
		}
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException(
					"You shound invoke GamePlus.my_initGame() first.");
		}
		// Without a token, the user sees only a toast; the PayCallback is not called in this case.
		if (StringUtils.isNull(Config.TOKEN)) {
			ToastUtil.showMessage(activity, "请您先登录。");
		} else {
			Intent intent ;
			// A payment plugin, when PluginWrapper detects one, replaces the built-in PayActivity
			// as the screen that receives the order.
			if (PluginWrapper.checkPlugin()) {
				intent = new Intent(activity, PluginWrapper.getPluginClazz());
			} else {
				intent = new Intent(activity, PayActivity.class);
			}
				// The order carries the app id set by my_initGame, the channel from ManifestUtil,
				// and the device and SIM ids read at call time.
				OrderModel orderModel = new OrderModel();
				orderModel.setAppid(Config.APP_ID);
				orderModel.setAreaid(areaid);
				orderModel.setChannel(ManifestUtil.getMarketCode());
				orderModel.setExtend(extend);
				orderModel.setOrderid(orderid);
				orderModel.setProductid(productid);
				orderModel.setDeviceid(IMEIUtil.getDeviceIdAndroidId(activity));
				orderModel.setSimid(IMEIUtil.getSimId(activity));
				
				intent.putExtra("orderData", orderModel);
				// The finish handler sits in a static field on PayActivity, so a second payment
				// started before the first finishes replaces the earlier handler.
				PayActivity.event = new PayFinishHandler(activity, orderid, areaid,
						productid, extend, callback);
				activity.startActivity(intent);
			}
		}

	/** 注册接口 */
	public static void my_register(Context context,
			final my_registerCallback callback, String phone, String code,
			String password) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		final Context _context = context;
		final String _phone = phone;
		final String _code = code;
		final String _password = password;
		// Read before the handshake; the three inputs are signed and sent exactly as given, with
		// no null or format check.
		final String _deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
		final my_registerCallback _callback = callback;
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// safe_switch=1 is part of both the signed string and the body, so the
					// server's signature check covers it too.
					String rStr = "code=" + _code + "&deviceid=" + _deviceid
							+ "&password=" + _password + "&phone=" + _phone
							+ "&safe_switch=1";
					String gameid = SignUtil.sign(rStr);
					rStr = "phone=" + EncoderUtil.encode(_phone) + "&code="
							+ EncoderUtil.encode(_code) + "&password="
							+ EncoderUtil.encode(_password) + "&deviceid="
							+ EncoderUtil.encode(_deviceid)
							+ "&safe_switch=1";
					String postStr = "";
					try {
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
							.getRegisterUrl(), postStr, gameid) {
						@Override
						protected void onSuccess(Map ret) {
							_callback.callback(ret);
						}

						@Override
						protected void onFailure(Map ret) {
							_callback.callback(ret);
						}
					});
				} else {
					_callback.callback(ret);
				}
			}
		});
	}

	/** 发送注册短信请求接口 */
	public static void my_requestRegisterSmsCode(Context context,
			final my_requestSmsCodeCallback callback, final String phone) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// phone is already a final parameter, so only the callback needs copying.
		final my_requestSmsCodeCallback _callback = callback;
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// A single-field signature over the raw phone number; the body holds the
					// encoded value.
					String rStr = "phone=" + phone;
					String gameid = SignUtil.sign(rStr);
					rStr = "phone=" + EncoderUtil.encode(phone);
					String postStr = "";
					try {
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GLRequestExecutor
							.doAsync(new GLPostRequest(RequestConstant
									.getRequestRegisterSmsCodeUrl(), postStr,
									gameid) {
								@Override
								protected void onSuccess(Map ret) {
									_callback.callback(ret);
								}

								@Override
								protected void onFailure(Map ret) {
									_callback.callback(ret);
								}
							});
				} else {
					_callback.callback(ret);
				}
			}
		});
	}

	/** 发送短信请求接口 */
	public static void my_requestSmsCode(Context context,
			final my_requestSmsCodeCallback callback, String phone,
			String type) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		final my_requestSmsCodeCallback _callback = callback;
		final String _phone = phone;
		final String _type = type;
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// Signed as phone then type, which is also the key-name order; type is passed
					// through as given.
					String rStr = "phone=" + _phone + "&type=" + _type;
					String gameid = SignUtil.sign(rStr);
					rStr = "phone=" + EncoderUtil.encode(_phone) + "&type="
							+ EncoderUtil.encode(_type);
					String postStr = "";
					try {
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
							.getRequestSmsCodeUrl(), postStr, gameid) {
						@Override
						protected void onSuccess(Map ret) {
							_callback.callback(ret);
						}

						@Override
						protected void onFailure(Map ret) {
							_callback.callback(ret);
						}
					});
				} else {
					_callback.callback(ret);
				}
			}
		});
	}

	/** 重置密码 */
	public static void my_resetPassword(Context context,
			final my_resetPasswordCallback callback, String phone,
			String password, String code) {
		if ((context == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		final my_resetPasswordCallback _callback = callback;
		final String _phone = phone;
		final String _password = password;
		final String _code = code;
		my_handshake(context, new my_handshakeCallback() {
			@Override
			public void callback(Map ret) {
				if ((ret != null) && (ret.get("code") != null)
						&& "0"
								.equals(ret.get("code"))) {
					// Signed in key-name order code, password, phone, safe_switch, while the body
					// starts with phone.
					String rStr = "code=" + _code + "&password=" + _password
							+ "&phone=" + _phone + "&safe_switch=1";
					String gameid = SignUtil.sign(rStr);
					rStr = "phone=" + EncoderUtil.encode(_phone) + "&code="
							+ EncoderUtil.encode(_code) + "&password="
							+ EncoderUtil.encode(_password) + "&safe_switch=1";
					String postStr = "";
					try {
						postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
							.getResetPasswordUrl(), postStr, gameid) {
						@Override
						protected void onSuccess(Map ret) {
							_callback.callback(ret);
						}

						@Override
						protected void onFailure(Map ret) {
							_callback.callback(ret);
						}
					});
				} else {
					_callback.callback(ret);
				}
			}
		});
	}

	/** 重置密码界面 */
	public static void my_resetPwView(Activity activity,
			LoginCallback callback, boolean _isFullscreen,
			boolean _isPortrait) {
		// Logs the same text as my_loginView.
		LogDebugger.println("GamePlus.my_loginView()");
		// Unlike my_loginView, the callback here is mandatory.
		if ((activity == null) || (callback == null)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException(
					"You shound invoke GamePlus.my_initGame() first.");
		}
		// Applies the same full-screen-forces-portrait rule as my_loginView before showing the
		// reset screen.
		Assembly.isFullscreen = _isFullscreen;
		Assembly.isPortrait = _isPortrait;
		if (Assembly.isFullscreen) {
			Assembly.isPortrait = true;
		}
		LoginUI
				.showResetPwUI(activity,
						callback);
	}

	/** 设置游戏分区 */
	public static void my_setGameArea(Context context,
			String areaid) {
		// areaid must be non-empty by StringUtils.isNull. The new area is stored first, so the
		// update below reads it through my_getGameArea.
		if ((context == null) || StringUtils.isNull(areaid)) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		gameArea = areaid;
		my_updateUserGameAreaInfo(context);
	}

	/** 更新用户游戏分区信息接口 */
	public static void my_updateUserGameAreaInfo(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		LoginInfoModel loginInfoModel = getLoginInfo(context);
		String userid = loginInfoModel.getUserid();
		// The update is sent only when logged in, with a non-empty area and a non-empty stored
		// user id; otherwise the method does nothing.
		if (isLogin(context) && !StringUtils.isNull(my_getGameArea())
				&& !StringUtils.isNull(userid)) {
			String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(context);
			final String _userid = userid;
			LogDebugger.info("deviceid", "deviceid " + deviceid);
			String postStr = "area=" + EncoderUtil.encode(my_getGameArea())
					+ "&deviceid=" + EncoderUtil.encode(deviceid) + "&userid="
					+ EncoderUtil.encode(_userid);
			// The empty anonymous subclass ignores the reply. This request uses a plain form body
			// with no handshake and no signature.
			GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
					.getLoginAreaUrl(), postStr, "") {});
		}
	}

	/** 更新用户信息接口 */
	public static void my_updateUserInfo(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Each update has its own try block, so an exception in the area update does not stop the
		// push update.
		try {
			my_updateUserGameAreaInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			my_updateUserPushInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新用户推送信息接口 */
	public static void my_updateUserPushInfo(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// The user id comes from preferences rather than the isLogin flag, so this can run after a
		// restart before setLoginInfo is called again.
		String clientId = PushHelper.getPushId(context);
		String userId = (String) SharedPreferencesUtil.getSharedPreferencesValue(
				context, "gl_userid", "");
		if (!(StringUtils.isNull(clientId) || StringUtils.isNull(userId))) {
			my_updateUserPushInfo(context, userId);
		} else {
			LogDebugger.info("my_updateUserInfo", "clientid == null userid == null");
		}
	}

	/** 更新用户推送信息接口 */
	public static void my_updateUserPushInfo(final Context context,
			final String userid) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// The push id is read again here, so callers of the two-argument form need not look it up.
		final String _clientId = PushHelper.getPushId(context);
		final String _userid = userid;
		if (StringUtils.isNull(_clientId) || StringUtils.isNull(_userid)) {
			LogDebugger.info("my_updateUserInfo", "clientid == null userid == null");
		} else {
			my_handshake(context, new my_handshakeCallback() {
				@Override
				public void callback(Map ret) {
					if ((ret != null) && (ret.get("code") != null)
							&& "0"
									.equals(ret.get("code"))) {
						String rStr = "clientid=" + _clientId + "&userid="
								+ _userid;
						String gameid = SignUtil.sign(rStr);
						rStr = "clientid=" + EncoderUtil.encode(_clientId)
								+ "&userid=" + EncoderUtil.encode(_userid);
						String postStr = "";
						try {
							postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The first request links the push client id to the user; its reply is
						// ignored.
						GLRequestExecutor
								.doAsync(new GLPostRequest(RequestConstant
										.getPushUserClientIdUrl(), postStr, gameid) {});
						// The second request, signed over userid alone, asks the server for
						// pending push messages.
						rStr = "userid=" + _userid;
						gameid = SignUtil.sign(rStr);
						rStr = "userid=" + EncoderUtil.encode(_userid);
						postStr = "";
						try {
							postStr = DESUtil.des3encrypt(rStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}
						GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
								.getPushUserMsgUrl(), postStr, gameid) {
							@Override
							protected void onFailure(Map ret) {
							}

							@Override
							protected void onSuccess(Map ret) {
								// The reply's data is 3DES ciphertext under RANDOM_KEY; if
								// decryption throws, parseStr stays empty and the length check
								// below skips display.
								String data = (String) ret.get("data");
								if (!StringUtils.isNull(data)) {
									String parseStr = "";
									try {
										parseStr = DESUtil.des3decrypt(data,
												Config.RANDOM_KEY);
									} catch (Exception e) {
										e.printStackTrace();
									}
									String msg = JsonUtils.getValue(parseStr,
											"pushmsg");
									ArrayList arrayList = null;
									// Messages are shown only when the decrypted text is longer
									// than 2 characters and the "pushmsg" value binds to a
									// non-empty PushItem list.
									if (!StringUtils.isNull(parseStr)
											&& ((parseStr.length() > 2))
											&& ((arrayList = (ArrayList) JsonUtils
													.bindDataList(msg,
															PushItem.class)) != null)
											&& (arrayList.size() > 0)) {
										
										int len = arrayList.size();
										for (int i = 0; i < len; i++) {
											PushItem pushMessageModel = (PushItem) arrayList.get(i);
											GTPushService.showPushMessage(context, pushMessageModel);
											try {
												// Pauses 500 ms after each notification on the
												// thread running onSuccess; for example, 4 messages
												// hold that thread for about 2 seconds.
												Thread.sleep(500);
											} catch (InterruptedException e) {
												LogDebugger.exception(e.toString());
											}
										}
											
									}
								}
							}
						});
					}
				}
			});
		}
	}

	/** 重置密钥 */
	public static void resetSecureKey() {
		// Pairs a new random key with an empty token, which makes the next my_handshake perform
		// the full exchange.
		Config.RANDOM_KEY = RandomUtil.getRandomKey();
		Config.TOKEN = "";
	}

	/** 设置调试信息 */
	public static void setLogEnabled(boolean isLogEnabled) {
		LogDebugger.println("GamePlus.setLogEnabled() " + isLogEnabled);
		// Sets the global debug-log switch after logging the change.
		Assembly.showDebugLog = isLogEnabled;
	}

	/** 设置登录信息 */
	public static void setLoginInfo(Context context,
			LoginInfoModel loginInfoModel) {
		// A null context makes this a no-op, leaving both the preferences and isLogin unchanged.
		if (context != null) {
			// A null model is the logout case: all four keys are blanked and isLogin becomes
			// false.
			if (loginInfoModel == null) {
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_phone", "");
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_autokey", "");
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_userid", "");
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_ticket", "");
				isLogin = false;
			} else {
				// Concatenating with an empty string stores a null getter value as the text "null"
				// rather than failing.
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_phone", "" + loginInfoModel.getPhone());
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_autokey", "" + loginInfoModel.getAutokey());
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_userid", "" + loginInfoModel.getUserid());
				SharedPreferencesUtil.setSharedPreferences(context,
						"gl_ticket", "" + loginInfoModel.getTicket());
				// isLogin follows the model's user id: true only when it is non-empty by
				// StringUtils.isNull, whatever the other fields hold.
				if (StringUtils.isNull(loginInfoModel.getUserid())) {
					isLogin = false;
				} else {
					isLogin = true;
				}
			}
		}
	}

	/** 设置渠道号 */
	public static void setMarketCode(String marketCode) {
		LogDebugger.println("GamePlus.setMarketCode() " + marketCode);
		// A blank code is ignored, so the value from initMarketCode or an earlier call stays in
		// place.
		if (!StringUtils.isBlank(marketCode)) {
			ManifestUtil.marketCode = marketCode;
		}
	}

	/** 是否线上版本 */
	public static void setReleaseEnvironment(boolean isRelease) {
		LogDebugger.println("GamePlus.setReleaseEnvironment() " + isRelease);
		// Both the API and web domains switch together, to the release host or to the test host.
		if (isRelease) {
			Config.DOMAIN = "http://api.platform.example";
			Config.WEB_DOMAIN = "http://api.platform.example";
		} else {
			Config.DOMAIN = "http://qa.api.platform.example";
			Config.WEB_DOMAIN = "http://qa.api.platform.example";
		}
	}
}
