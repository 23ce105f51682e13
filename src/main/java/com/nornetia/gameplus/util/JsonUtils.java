package com.nornetia.gameplus.util;

import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;
import unnamed.JsonHelper;

/**
 * The platform's JSON: answers as maps of text, values by key, beans by field name.
 */
public class JsonUtils {

	public static Map bindDataToModel(String json) {
		return JsonUtil.parseResultMap(json);
	}

	public static String getValue(String json, String key) {
		return JsonHelper.getJsonValue(json, key);
	}

	public static <T> T bindData(String json, Class<T> type) {
		return (T) JsonUtil.fromJson(json, type);
	}

	public static List bindDataList(String json, Class type) {
		return JsonUtil.fromJsonArray(json, type);
	}
}
