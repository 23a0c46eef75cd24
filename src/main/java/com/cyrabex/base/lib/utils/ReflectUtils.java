/*
 * Resolves a class by name, yielding null instead of throwing when it is absent.
 */
package com.cyrabex.base.lib.utils;

public class ReflectUtils {

	public static Class<?> getClassTypeByName(String name){
		Class<?> type = null;
		try {
			type = Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return type;
	}
}
