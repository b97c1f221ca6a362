/*
 * Small helpers for the app's version code, version name and package name, and for a centred short
 * toast.
 */
package com.wellatix.conference.vm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

public class Utils {

	/**
	 * 当前版本号(清单中的versionCode), 取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logging.e(e.getMessage(), e);
			// A failed lookup is logged and reported as version code 0 instead of throwing.
			return 0;
		}
	}

	/**
	 * 当前版本名称(清单中的versionName)
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logging.e(e.getMessage(), e);
			// The version name falls back to an empty string on the same failure.
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 屏幕中间显示的提示
	 */
	public static void ToastCenter(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
		// its default lower position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
