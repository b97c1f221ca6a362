/*
 * Formats and compares date-time strings and millisecond timestamps using SimpleDateFormat in the
 * default time zone. Each method builds its own formatter.
 */
package com.wellatix.conference.vm.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StrUtils {
	
	public static String datetime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	public static String getStringDate(Long createtime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Formats the millisecond value directly as a Number, for example a time of 14:05 shows as
		// "... 14:05".
		return sdf.format(createtime);
	}

	public static int getYear(Long createtime){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy");
		// Formats only the year field and parses it back to an int. getMonth, getDay, getHour and
		// getMinute follow the same pattern.
		return Integer.parseInt(format.format(createtime));

	}

	public static int getMonth(Long createtime){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM");
		return Integer.parseInt(format.format(createtime));

	}

	public static int getDay(Long createtime){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd");
		return Integer.parseInt(format.format(createtime));

	}

	public static int getHour(Long createtime){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH");
		return Integer.parseInt(format.format(createtime));

	}

	public static int getMinute(Long createtime){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("mm");
		return Integer.parseInt(format.format(createtime));

	}

	public static String getSubstring(String date,int a,int b){
		return date.substring(a,b);
	}

	// 第一个时间晚于第二个时间时返回true
	public static boolean CompareDate(String s1, String s2){
		boolean b =false;
		java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = df.parse(s1);
			dt2 = df.parse(s2);
			if (dt1.getTime() > dt2.getTime()) {
				return true;
			} else if (dt1.getTime() < dt2.getTime()) {
				return b;
			} else {//相等
				return b;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return b;
	}


	/**
	 * 将String类型的日期时间转换为String的时分格式
	 * @param date 为String类型的参数
	 * */
	public static String getHourMinute(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// If the input cannot be parsed, the result is an empty string, not an exception.
			return "";
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		return sdf1.format(d);
	}

	/**
	 * <p>Title: ComparisonTime</p>
	 * <p>Description:yyyy-mm-dd HH:mm:ss格式时间比较 </p>
	 */
	public static boolean ComparisonTime(String startTime, String endTime) {
		// diff is the distance between the two times, in either order. True only when it is under
		// a day and at most exactly 8 hours, with seconds dropped. Example: 17:30 vs 09:30 is
		// 8h0m, true; 18:00 vs 09:30 is 8h30m, false.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long diff;
		long days;
		try {
			d1 = df.parse(startTime);
			d2 = df.parse(endTime);
			//毫秒ms
			diff = Math.abs(d1.getTime() - d2.getTime());
			days = diff / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
			// Unparseable input is treated as not within range.
			return false;
		}
		long hours = 0;
		long minutes = 0;
		try {
			hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
		} catch (Exception e) {
			return false;
		}
		if (days == 0) {

		} else {
			return false;
		}
		if (hours > 8) {
			return false;
		}else if (hours == 8){
			if (minutes == 0) {

			}else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns true only when endTime is at or after the current time plus five minutes, to the
	 * millisecond. A time in the past, a time less than five minutes away, or unparseable input
	 * gives false.
	 */
	public static boolean ComparisonMinutes(String endTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(endTime);

			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(d1);

			Calendar calendar2 = Calendar.getInstance();
			calendar2.add(Calendar.MINUTE,5);

			if (calendar1.getTime().before(calendar2.getTime())) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static boolean ComparisonMinutes(String s,String time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = df.parse(s);
			Date d2 = df.parse(time);

			// The difference is signed, s minus time, so an s before time always yields false.
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);

			long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);

			// The three parts add back up to whole minutes, with seconds dropped. For example,
			// 5m30s counts as 5 and gives false, while 6m30s counts as 6 and gives true.
			if((days * 24 + hours) * 60 + minutes > 5){
				return true;
			}else{
				return false;
			}

		} catch (Exception e) {
			Log.e("Exception",""+e);
			return false;
		}
	}

}
