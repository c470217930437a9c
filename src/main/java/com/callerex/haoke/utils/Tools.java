/*
 * Helpers: a blank test that treats null and whitespace-only strings as empty, and a short Toast.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.widget.Toast;

/**【通用工具】
 */
public class Tools {

	/** 字符串为null、空或只有空白 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 提示信息 */
	public static void showInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
