/*
 * Callback that receives a request's outcome as one boolean.
 */
package com.nornetia.gameplus.api.callback;

public interface GLBooleanCB {
	void onSuccess(boolean success);
}
