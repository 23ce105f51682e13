/*
 * Runs one GET or POST. The HttpConnecter call is chosen by method and, for POST, by whether
 * attachments is empty. The JSON reply then goes to onSuccess or onFailure, which do nothing until
 * a subclass overrides them. Unlike GLPostRequest, success here needs code "1". A method that is
 * neither "get" nor "post" leaves data null, so it is reported as a null response.
 */
package com.nornetia.gameplus.api.impl.network;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拼命玩通信交互
 */
public class GLRequest implements Runnable {

	public static final String GET = "get";// 请求的方法类型常量
	public static final String POST = "post";// 请求的方法类型常量

	private String method = GET;// 请求方法类型 默认为get

	private String uri;// 请求地址

	private List formparams = new ArrayList();// post参数

	private List attachments = new ArrayList();// 附件

	public GLRequest(String uri) {
		// Passes formparams as null, which only the POST paths read.
		this(uri, GET, null);
	}

	public GLRequest(String uri, String method, ArrayList formparams) {
		super();
		this.uri = uri;
		this.method = method;
		// This constructor keeps attachments as the empty list from its initializer, so a POST
		// built here always uses the two-argument post.
		this.formparams = formparams;
	}

	public GLRequest(String uri, String method, ArrayList formparams,
			ArrayList attachments) {
		super();
		this.uri = uri;
		this.method = method;
		this.formparams = formparams;
		this.attachments = attachments;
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
			// A null method throws inside the try, so it ends in onFailure(null) like any network
			// error.
			if (method.equals(GET)) {// get访问
				data = HttpConnecter.get(uri);
			} else if (method.equals(POST)) {// post访问
				if (attachments.size() == 0)// 没有attachment
				{
					data = HttpConnecter.post(uri, formparams);
				} else {
					// 递上一个或多个attachemnt
					data = HttpConnecter.post(uri, formparams, attachments);
				}
			}
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage(), e);
			onFailure(null);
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
				if (((String) map.get("code")).equals("1")) // 正常数据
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
