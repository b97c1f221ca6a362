/*
 * Two GET requests that together pick the conference host. The first locates the device by IP to
 * get a city code, and the second maps that code to a domain. Both go through HttpUtils with the
 * callback's context, and parsing is left to the callback.
 */
package com.wellatix.conference.vm.sdk.dao;

import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class WellaTixManagerDao {

	// IP定位: 获取所在城市的adcode
	public static void GetDomainName(AbstractCallBack callback) {
		String url = "http://ip.location.example:6080/v3/ip";
		HttpUtils.HttpGet(callback.getContext(), url, null, callback);
	}

	// 获取城市对应的会议域名
	public static void getAdcodeDomain(String adcode, AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("adcode", adcode);
		String url = "http://vmr.example:6080/wellatix/city_province/get_domain.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}
}
