/*
 * Format 4 prints the day only; every other value prints day plus 24-hour time. A new formatter is
 * made per call.
 */
package com.wellatix.conference.vm.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 格式4为日期(yyyy-MM-dd), 其余为完整时间(yyyy-MM-dd HH:mm:ss)
	 */
	public static String toString(Date date, int format) {
		String pattern = format == 4 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
		return new SimpleDateFormat(pattern).format(date);
	}
}
