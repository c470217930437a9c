/*
 * Keeps a lazily created list of activities in push order, the last being current. popAll swaps in
 * an empty list before finishing the old entries, so the stack is already empty while they finish.
 */
package com.callerex.haoke.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**【Activity栈管理】
 */
public class ScreenManager {

	private static ScreenManager instance;
	private List<Activity> activityStack = new ArrayList<Activity>();

	public static ScreenManager getScreenManager() {
		if (instance == null)
			instance = new ScreenManager();
		return instance;
	}

	/** 入站, 已在栈中的移到栈顶 */
	public void pushActivity(Activity activity) {
		// Removing first prevents duplicates, so a re-pushed activity moves to the top.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/** 栈顶Activity, 栈空为null */
	public Activity currentActivity() {
		if (activityStack.isEmpty())
			return null;
		return activityStack.get(activityStack.size() - 1);
	}

	/** 全部出栈并关闭 */
	public void popAll() {
		List<Activity> all = activityStack;
		activityStack = new ArrayList<Activity>();
		for (Activity activity : all) {
			if (!activity.isFinishing())
				activity.finish();
		}
	}
}
