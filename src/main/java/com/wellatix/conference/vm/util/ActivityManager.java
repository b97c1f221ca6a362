/*
 * Single shared stack of open activities, so all of them can be finished at once.
 */
package com.wellatix.conference.vm.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈, 退出登录和退出程序时一并关闭
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// isFinishing prevents a second finish call on an activity that is already closing.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The stack is cleared after the loop rather than during it, since removing inside the
		// for-each would throw ConcurrentModificationException.
		activityStack.clear();
	}
}
