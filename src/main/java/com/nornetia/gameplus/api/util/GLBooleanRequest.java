/*
 * Adapts a GLRequest to a GLBooleanCB: success reports true and failure reports false. The
 * response map is ignored.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.network.GLRequest;

import java.util.Map;

class GLBooleanRequest extends GLRequest {
	private final GLBooleanCB callback;

	GLBooleanRequest(String uri, GLBooleanCB callback) {
		super(uri);
		this.callback = callback;
	}

	protected void onSuccess(Map map) {
		callback.onSuccess(true);
	}

	protected void onFailure(Map map) {
		callback.onSuccess(false);
	}
}
