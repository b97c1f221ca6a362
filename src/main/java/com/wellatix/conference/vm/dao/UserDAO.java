/*
 * Static request builders for account operations. Each puts its arguments into a String map and
 * hands it with a fixed endpoint to HttpUtils, and the AbstractCallBack both supplies the context
 * and receives the reply. Login is posted, and the map-based requests after it are GETs.
 */
package com.wellatix.conference.vm.dao;

import com.wellatix.conference.vm.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDAO {

	// 登录
	public static void HttpLogin(String name, String password,
			AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("password", password);

		String url = "http://vmr.example:6080/wellatix/user/account/login.json";
		HttpUtils.HttpPost(callback.getContext(), url, map, callback);
	}

	// 通讯录列表
	public static void HttpMailList(String userId, AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		// The contact list request fixes internal to "0", offset to "0" and each to "1000", so
		// only admin_id varies between calls.
		map.put("admin_id", userId);
		map.put("internal", "0");
		map.put("offset", "0");
		map.put("each", "1000");

		String url = "http://vmr.example:6080/wellatix/user/account/show_admin_batch.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 修改个人简介
	public static void HttpChangeDescription(int id, String description,
			AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id + "");
		map.put("description", description);
		// allow_called is sent as "0" with every description change.
		map.put("allow_called", "0");

		String url = "http://vmr.example:6080/wellatix/user/account/change_description.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 获取直播列表
	public static void HttpMeetingList(AbstractCallBack callback) {
		String url = "http://live.example/api/live_show.json";
		// This call uses HttpGetData with no parameter map, against a different host from the
		// other account calls.
		HttpUtils.HttpGetData(callback.getContext(), url, callback);
	}

}
