/*
 * Builds the HTTP endpoint URLs the client requests. Each method joins one of three base hosts
 * from Config (WEB_DOMAIN, DOMAIN or PUSH_DOMAIN) with a fixed path and, for some methods, a query
 * string built from the arguments. The methods keep no state, so they can be called in any order.
 * Related endpoints do not always share a host: account login uses DOMAIN while logout uses
 * WEB_DOMAIN, so check the base constant when adding or moving an endpoint.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.EncoderUtil;

public class RequestConstant {

	/**
	 * 获取游戏更新URL地址
	 */
	public static final String getGameUpdateUrl(String gameVersion) {
		// gameVersion is appended without encoding, so it must already be URL-safe; for example
		// "1.2.0" yields WEB_DOMAIN + "/v1/basic/getPackageUrl?gameVersion=1.2.0".
		return Config.WEB_DOMAIN + "/v1/basic/getPackageUrl?gameVersion="
				+ gameVersion;
	}

	/**
	 * 该接口负责查询分区信息
	 */
	public static final String getAreaConfigurationUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/getAreaList";
	}

	/**
	 * 该接口负责查询产品信息
	 */
	public static final String getProductConfigurationUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/getProductList";
	}

	/**
	 * 异常上报接口
	 */
	public static final String getExceptionReportUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/game/error";
	}

	/**
	 * 请求握手
	 */
	public static final String getHandShakeUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/handshake";
	}

	/**
	 * 校验token接口
	 */
	public static final String getCheckTokenUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/checktoken";
	}

	/**
	 * 注销
	 */
	public static final String getLogoutUrl() {
		return Config.WEB_DOMAIN + "/v1/account/logout";
	}

	/**
	 * 获取公钥接口
	 */
	public static final String getPublickeyUrl() {
		return Config.WEB_DOMAIN + "/v1/basic/publickey";
	}

	/**
	 * 发送短信验证码接口
	 */
	public static final String getRequestSmsCodeUrl() {
		// This endpoint uses DOMAIN, unlike the WEB_DOMAIN basic endpoints above it.
		return Config.DOMAIN + "/v1/basic/smssend";
	}

	/**
	 * 获取帐号授权状态接口
	 */
	public static final String getSndaStatusUrl() {
		return Config.WEB_DOMAIN + "/v1/account/snda/status";
	}

	/**
	 * 该接口负责查询登录分区信息
	 */
	public static final String getLoginAreaUrl() {
		return Config.DOMAIN + "/v1/basic/loginarea";
	}

	/**
	 * 查询玩家账号是否注册接口
	 */
	public static final String getIsRegisterUrl() {
		return Config.DOMAIN + "/v1/account/status";
	}

	/**
	 * 帐号绑定接口
	 */
	public static final String getValidateSndaTicketUrl() {
		return Config.DOMAIN + "/v1/account/bind";
	}

	/**
	 * 用户登录接口
	 */
	public static final String getLoginUrl() {
		return Config.DOMAIN + "/v1/account/login";
	}

	/**
	 * 自动登录接口
	 */
	public static final String getAutoLoginUrl() {
		return Config.DOMAIN + "/v1/account/loginauto";
	}

	/**
	 * 请求短信验证码接口
	 */
	public static final String getRequestRegisterSmsCodeUrl() {
		return Config.DOMAIN + "/v1/account/sendcaptcha";
	}

	/**
	 * 验证短信验证码接口
	 */
	public static final String getActiveUrl() {
		return Config.DOMAIN + "/v1/account/active";
	}

	/**
	 * 注册接口
	 */
	public static final String getRegisterUrl() {
		return Config.DOMAIN + "/v1/account/register";
	}

	/**
	 * 重置密码接口
	 */
	public static final String getResetPasswordUrl() {
		return Config.DOMAIN + "/v1/account/resetpasswd";
	}

	/************************************************************************
	 * 推送
	 ************************************************************************/

	/**
	 * 推送获取手机ID
	 */
	public static final String getPushIdUrl() {
		// The push endpoints use PUSH_DOMAIN and point at .php scripts rather than /v1 paths.
		return Config.PUSH_DOMAIN + "/uid.php";
	}

	/**
	 * 推送服务器信息
	 */
	public static final String getPushServerInfo() {
		return Config.PUSH_DOMAIN + "/active.php";
	}

	/**
	 * 游戏+更新用户信息接口
	 */
	public static final String getMobileDatas() {
		return Config.DOMAIN + "/mobile/datas";
	}

	/**
	 * 服务器推送用户ID接口
	 */
	public static final String getPushUserClientIdUrl() {
		return Config.WEB_DOMAIN + "/v1/push/userclientid";
	}

	/**
	 * 推送发送消息接口
	 */
	public static final String getPushUserMsgUrl() {
		return Config.WEB_DOMAIN + "/v1/push/usermsg";
	}

	public static final String getPayRouter(String appid, String channel,
			String account, String product, String itemname, String notifyurl,
			String money, String ext, String sign) {
		// Only account, product, itemname, notifyurl and ext go through EncoderUtil.encode. appid,
		// channel, money and sign are appended as given and must already be URL-safe.
		return Config.DOMAIN + "/api.php?m=Payrouter&a=index&appid=" + appid
				+ "&channel=" + channel + "&account="
				+ EncoderUtil.encode(account) + "&product="
				+ EncoderUtil.encode(product) + "&itemname="
				+ EncoderUtil.encode(itemname) + "&notifyurl="
				+ EncoderUtil.encode(notifyurl) + "&money=" + money + "&ext="
				+ EncoderUtil.encode(ext) + "&sign=" + sign;
	}

	/**
	 * This overload takes no token. The overload below adds the token as the only query parameter,
	 * without encoding.
	 */
	public final static String getPayResultUrl() {
		return Config.DOMAIN + "/v1/pay/status";
	}
	
	public final static String getPayResultUrl(String token) {
		return Config.DOMAIN + "/v1/pay/status?token="+token;
	}
	
	public final static String getPayWeb(){
		return Config.WEB_DOMAIN + "/v1/pay/entrance";
	}
	
	public final static String getPayParams(){
		return Config.DOMAIN + "/v1/pay/params";
	}

	public final static String checkPayResult(String phoneid, String ordersn_game) {
		// The query begins with m=Paystatus, so the later parameters are joined with '&'. Both
		// values are encoded.
		return Config.DOMAIN + "/pay.php?m=Paystatus" + "&phoneid="
				+ EncoderUtil.encode(phoneid) + "&ordersn_game="+ EncoderUtil.encode(ordersn_game);
	}

	public final static String checkWoaSid(String woasid, String phoneid) {
		return Config.DOMAIN + "/checkwoasid.php?woasid="
				+ EncoderUtil.encode(woasid) + "&phoneid="
				+ EncoderUtil.encode(phoneid);

	}

	public final static String sendInfo(String maid, String phoneid) {

		// Neither maid nor phoneid is encoded, so callers must pass URL-safe values.
		return Config.DOMAIN + "/regma.php?maid=" + maid + "&phoneid=" + phoneid;
	}

	/**
	 * 游戏+登记信息接口
	 */
	public final static String getActivateUri(String deviceid, String sign) {
		// deviceid is encoded and sign is appended as given. The same pattern is used for phoneid
		// and sign in checkPhoneInWhiteList.
		return Config.DOMAIN + "/api.php?m=active&a=index&deviceid=" + EncoderUtil.encode(deviceid) + "&sign="
				+ sign;
	}
	
	public final static String checkPhoneInWhiteList(String phoneid,String sign) {
		return Config.DOMAIN + "/api.php?m=Index&a=iswhitelist" + "&phoneid=" + EncoderUtil.encode(phoneid)+"&sign="+sign;
	}
	
	/**
	 * 获取国家区号接口
	 */
	public static final String getCountryCodesUrl() {
		return Config.DOMAIN + "/v1/basic/countrycode";
	}

	/**
	 * 游戏+激活检查接口
	 */
	public final static String getActivateCheckUrl() {
		return Config.WEB_DOMAIN + "/v1/account/activate/check";
	}
}
