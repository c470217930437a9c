/*
 * Runs an action on the view's next animation frame through View.postOnAnimation, an API 16 call,
 * inside a class targeted at that level.
 */
package com.example.haoke.photo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
//只有调用版本在16以上的接口时使用
public class SDK16 {
public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
