/*
 * Sends one signed POST when run, then sorts the reply. A thrown error, a null body, a body not
 * wrapped in braces, a map JsonUtils cannot build, or a code other than "0" each lead to
 * onFailure. Only a parsed map whose code is "0" reaches onSuccess. Both hooks do nothing here, so
 * callers subclass this and override them. onFailure receives a map only when the server answered
 * with another code; otherwise it gets null.
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.Map;

/**
 * 拼命玩通信交互之POST
 */
public class GLPostRequest implements Runnable {

	public static final String POST = "post";// 请求的方法类型常量

	private String method = POST;// 请求方法类型 post

	private String uri;// 请求地址

	private String igsStr = ""; // post参数串

	private String signStr = ""; // sign参数串

	public GLPostRequest(String uri, String igsStr, String signStr) {
		super();
		this.uri = uri;
		this.method = POST;
		this.igsStr = igsStr;
		this.signStr = signStr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		String data = null;
		try {
			data = HttpConnecter.post(uri, igsStr, signStr);
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage(), e);
			onFailure(null);
			// Returning here stops the null-body branch below from reporting a second failure for
			// the same request.
			return;
		}

		// 获取数据后进行json格式解析
		if (data == null) {
			// data为null, 当成异常情况处理
			LogDebugger.exception("response data is null.");
			onFailure(null);
		} else if (data.startsWith("{") && data.endsWith("}")) {
			Map map = JsonUtils.bindDataToModel(data);
			if (map == null) {
				onFailure(map);
			} else {
				if (((String) map.get("code")).equals("0")) // 正常数据
				{
					onSuccess(map);
				} else // 错误数据
				{
					onFailure(map);
				}
			}
		} else {
			// 数据不为json格式, 报错
			LogDebugger.exception("response data is not json format.");
			onFailure(null);
		}

	}

	protected void onSuccess(Map map) {

	}

	protected void onFailure(Map map) {

	}
}
