/*
 * Mutable holder for the outcome of a login exchange: result, message, userid, phone, autokey and
 * ticket strings, each with a setter that stores its argument as given.
 */
package com.nornetia.gameplus.model;

public class LoginInfoModel {
	/**
	 * Every field starts as an empty string, and each getter maps a null stored later back to "",
	 * so callers never get null from a getter.
	 */
	String result = "";
	String message = "";
	String userid = "";
	String phone = "";
	String autokey = "";
	String ticket = "";
	
	public String getAutokey() {
		return autokey == null ? "" : autokey;
	}
	public String getMessage() {
		return message == null ? "" : message;
	}
	public String getPhone() {
		return phone == null ? "" : phone;
	}
	public String getResult() {
		return result == null ? "" : result;
	}
	public String getTicket() {
		return ticket == null ? "" : ticket;
	}
	public String getUserid() {
		return userid == null ? "" : userid;
	}
	public void setAutokey(String autokey) {
		this.autokey = autokey;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

}
