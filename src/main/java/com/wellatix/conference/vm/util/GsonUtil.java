/*
 * Converts between JSON text and Java objects through one shared Gson instance. Each parse method
 * returns null when input is null or shorter than three characters after trimming, so "[]" and
 * "{}" yield null rather than empty results. Parse exceptions are logged and swallowed, giving
 * null except in stringToArray, which returns an empty list. GsonString turns a null object into
 * an empty string.
 */
package com.wellatix.conference.vm.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 使用Gson进行解析, JSon工具类
 */
public class GsonUtil {
	
	/**
	 * serializeNulls makes toJson write null-valued fields as JSON null instead of dropping them.
	 */
	private static Gson gson = new GsonBuilder().serializeNulls().create();
	
	private static Gson getGson() {
		if(gson == null) {
			synchronized(GsonUtil.class) {
				if(gson == null) {
					gson = new GsonBuilder().serializeNulls().create();
				}
			}
		}
		return gson;
	}

	private GsonUtil() {
	}


	
	/** 将字符串解析为对象的数组 */
	public static <T> List<T> stringToArray(String GsonString, Class<T[]> cls) {
		List<T> vector = null;
		if (GsonString == null || GsonString.trim().length() < 3)
			return null;
		try {
			// Arrays.asList wraps the parsed array in a fixed-size list, so callers cannot add or
			// remove elements.
			vector = Arrays.asList(getGson().fromJson(GsonString, cls));
		} catch (Exception e) {
			Logging.e(e.getMessage(), e);
			vector = new ArrayList<T>();
		}
		return vector;
	}



	/** 将对象类型转换成字符串 */
	public static String GsonString(Object object) {
		if(object == null)
			return "";
		return getGson().toJson(object);
	}	

	/** 将字符串转换成对象类型 */
	public static <T> T GsonToBean(String list, Class<T> cls) {
		if (list == null || list.trim().length() < 3) {
			return null;
		}

		T t = null;
		try {
			t = getGson().fromJson(list, cls);
		} catch (Exception e) {
			t = null;
			Logging.e(e.getMessage(), e);
		}
		return t;
	}
	
	/** 将字符串转换成对象数组 */
	public static <T> List<T> GsonToList(String list, Class<T> cls) {
		if (list == null || list.trim().length() < 3) {
			return null;
		}

		List<T> t = null;
		try {
			// getParameterized builds a List of cls at runtime, so elements come back as real cls
			// instances.
			t = getGson().fromJson(list, TypeToken.getParameterized(List.class, cls).getType());
		} catch (Exception e) {
			t = null;
			Logging.e(e.getMessage(), e);
		}
		return t;
	}
	
	/**List<Map<String, T>>	 */
	public static <T> List<Map<String, T>> GsonToListMaps(String list) {
		if (list == null || list.trim().length() < 3) {
			return null;
		}

		List<Map<String, T>> t = null;
		try {
			// T is erased here, so Gson treats values as Object: numbers become Double and nested
			// objects become maps, whatever T the caller expects.
			t = getGson().fromJson(list, new TypeToken<List<Map<String, T>>>() {}.getType());
		} catch (Exception e) {
			t = null;
			Logging.e(e.getMessage(), e);
		}
		return t;
	}

	
	/**Map<String, T>	 */
	public static <T> Map<String, T> GsonToMaps(String list) {
		if (list == null || list.trim().length() < 3) {
			return null;
		}

		Map<String, T> t = null;
		try {
			t = getGson().fromJson(list, new TypeToken<Map<String, T>>() {}.getType());
		} catch (Exception e) {
			t = null;
			Logging.e(e.getMessage(), e);
		}
		return t;
	}
	
	
}
