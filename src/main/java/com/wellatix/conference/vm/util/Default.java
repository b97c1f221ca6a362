/*
 * Process-wide mutable defaults: a shared address-book list, network error text, a network status
 * flag and a character table.
 */
package com.wellatix.conference.vm.util;

import java.util.ArrayList;
import java.util.List;

public class Default
{
	/** 通讯录默认构建值 **/
	public static List<String> list_addbook = new ArrayList<String>();

	public static String NetworkError = "网络连接错误，请检查后重试";
	public static boolean Network = true;
	public static String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@.";
}
