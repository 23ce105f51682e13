package com.nornetia.gameplus.callback;

import java.util.Map;

/**
 * Callers here treat resultCode 0 as success, with the ticket under "ticket" in params.
 */
public interface GetTicketCallback {

	/**
	 * 回调
	 * @param resultCode 结果码
	 * @param resultMsg 出错信息
	 * @param params 返回的参数
	 */
	public void callback(int resultCode, String resultMsg, Map params);
}
