/*
 * Info logging reaches Log only while the public isOutShow flag is true; the one-argument form
 * uses the fixed tag.
 */
package com.callerex.haoke.utils;

import android.util.Log;

/**【日志】
 */
public class LogUtil {

	private static final String TAG = "haoke";
	/** 是否输出日志 (同时决定是否注册CrashHandler) */
	public static boolean isOutShow = true;

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isOutShow)
			Log.i(tag, msg);
	}
}
