package com.nornetia.gameplus.model;

/**
 * A platform answer's result ("1": failed) and message.
 */
public class GeneralModel {
	String result = "";
	String message = "";

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
