package com.nornetia.gameplus.util;

import java.lang.reflect.Method;

/**
 * Reaches optional classes (Unity, pay plug-in) by name.
 */
public class ReflectorUtil {

	/** The class, or null when it is absent. */
	public static Class getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Calls the static method whose parameters are all Strings; false when the class or method is
	 * absent or the call fails.
	 */
	public static boolean invoke(String className, String methodName, String... args) {
		try {
			Class[] types = new Class[args.length];
			java.util.Arrays.fill(types, String.class);
			Method method = Class.forName(className).getMethod(methodName, types);
			method.invoke(null, (Object[]) args);
			return true;
		} catch (Exception e) {
			com.nornetia.gameplus.log.LogDebugger.exception("invoke " + className + "." + methodName, e);
			return false;
		}
	}
}
