/*
 * Keeps the application Context in a static field set by init; because getApplicationContext is
 * stored, an Activity passed in is not retained.
 */
package com.example.haoke.photo;

import android.content.Context;

// 图片选择界面取资源用的上下文
public class Res {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
