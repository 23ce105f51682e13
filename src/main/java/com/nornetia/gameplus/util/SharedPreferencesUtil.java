/*
 * Reads and writes one private preferences file. The typed getter or setter is chosen from the
 * runtime type of the default value or of the value being stored.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's stored values (String, Boolean, Integer or Long), in one preferences file.
 */
public class SharedPreferencesUtil {
	private static final String NAME = "gameplus";

	public static Object getSharedPreferencesValue(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The default's type picks the getter, so a read must pass a default of the type the key
		// was written with. For example, reading a key stored as Integer with a Long default
		// throws ClassCastException.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Every other default, including null, is read as a String.
		return sp.getString(key, (String) defaultValue);
	}

	public static void setSharedPreferences(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types are stored as their toString text, and a null value removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes synchronously and blocks the caller until the file is saved.
		editor.commit();
	}
}
