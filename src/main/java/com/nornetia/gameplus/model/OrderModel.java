/*
 * Carries the parameters of one purchase order as public string fields that default to empty, and
 * flattens them into a query-style string. getEncodeString and getString emit the same nine keys
 * in the same order; the only difference is that getEncodeString passes areaid, deviceid, extend,
 * orderid, productid and simid through EncoderUtil.encode, while appid, channel and token are
 * appended as they are.
 */
package com.nornetia.gameplus.model;

import com.nornetia.gameplus.util.EncoderUtil;

import java.io.Serializable;

public class OrderModel implements Serializable {

	/**
	 * The fields are public as well as exposed through accessors, so writes can bypass the
	 * setters.
	 */
	public String appid = "";
	/** 服务器ID */
	public String areaid = "";
	/** 渠道号 */
	public String channel = "";
	/** 业务应用透传的数据 */
	public String extend = "";
	/** 业务订单ID */
	public String orderid = "";
	/** 商品ID */
	public String productid = "";
	/** 设备id */
	public String deviceid = "";
	/** sim卡序列号 */
	public String simid = "";
	/** access_token */
	public String token = "";

	public String getAppid() {
		return appid;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getChannel() {
		return channel;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getExtend() {
		return extend;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getProductid() {
		return productid;
	}

	public String getSimid() {
		return simid;
	}

	public String getToken() {
		return token;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setSimid(String simid) {
		this.simid = simid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 需要编码的字段：areaid deviceid orderid productid simid extend
	 */
	public String getEncodeString() {
		// Every key is emitted even when its value is empty, so the result always holds nine
		// key=value pairs joined by eight ampersands, in this fixed order.
		StringBuilder str = new StringBuilder();

		str.append("appid=").append(appid);

		str.append("&areaid=").append(EncoderUtil.encode(areaid));

		str.append("&channel=").append(channel);

		str.append("&deviceid=").append(EncoderUtil.encode(deviceid));

		str.append("&extend=").append(EncoderUtil.encode(extend));

		str.append("&orderid=").append(EncoderUtil.encode(orderid));

		str.append("&productid=").append(EncoderUtil.encode(productid));

		str.append("&simid=").append(EncoderUtil.encode(simid));

		str.append("&token=").append(token);

		return str.toString();
	}

	/**
	 * 获得订单参数拼接后的字符串
	 */
	public String getString() {
		// Same layout as getEncodeString but with raw values; a null field is appended as the four
		// characters "null", since StringBuilder.append does that for a null String.
		StringBuilder str = new StringBuilder();

		str.append("appid=").append(appid);

		str.append("&areaid=").append(areaid);

		str.append("&channel=").append(channel);

		str.append("&deviceid=").append(deviceid);

		str.append("&extend=").append(extend);

		str.append("&orderid=").append(orderid);

		str.append("&productid=").append(productid);

		str.append("&simid=").append(simid);

		str.append("&token=").append(token);

		return str.toString();
	}

}
