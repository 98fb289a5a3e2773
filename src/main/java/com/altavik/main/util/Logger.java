/*
 * Wraps Android logging so that each message is tagged with the calling class's simple name and
 * also prefixed with it; the overloads without a Throwable pass null.
 */
package com.altavik.main.util;

import android.util.Log;

public class Logger {
	
	/**
	 * False by default, so every logging call does nothing until code sets this to true.
	 */
	public static boolean enabled = false;

	public static void info(Class clazz, String msg) {
		if(enabled){
			Log.i(clazz.getSimpleName(), clazz.getSimpleName() + " >>> " + msg);
		}
	}

	public static void error(Class clazz, String msg) {
		error(clazz, msg, null);
	}
	
	public static void error(Class clazz, String msg, Throwable th) {
		if(enabled){
			Log.e(clazz.getSimpleName(), clazz.getSimpleName() + " >>> " + msg, th);
		}
	}

	public static void debug(Class clazz, String msg) {
		debug(clazz, msg, null);
	}
	
	public static void debug(Class clazz, String msg, Throwable th) {
		if(enabled){
			Log.d(clazz.getSimpleName(), clazz.getSimpleName() + " >>> " + msg, th);
		}
	}
	
	public static void warn(Class clazz, String msg) {
		warn(clazz, msg, null);
	}
	
	public static void warn(Class clazz, String msg, Throwable th) {
		if(enabled){
			Log.w(clazz.getSimpleName(), clazz.getSimpleName() + " >>> " + msg, th);
		}
	}

}
