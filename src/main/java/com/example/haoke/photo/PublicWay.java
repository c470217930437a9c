/*
 * Process-wide mutable statics: a picture limit defaulting to 9 and an activity list.
 */
package com.example.haoke.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	// 图片的最大数
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
