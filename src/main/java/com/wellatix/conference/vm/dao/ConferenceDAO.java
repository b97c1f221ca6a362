/*
 * Static request builders for conference and message operations. Each method copies its arguments
 * into a String map, turning numbers into text with + "", and passes the map with a fixed endpoint
 * to HttpUtils. Queries and deletions go out as GET, while creation and update go out as POST.
 * Replies reach the given AbstractCallBack, whose getContext also supplies the context for the
 * request.
 */
package com.wellatix.conference.vm.dao;

import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ConferenceDAO {

	// 按别名查询会议信息
	public static void GetConferenceInfo(String Id, AbstractCallBack callback) {
		// The Id argument is sent under the key aliases.
		Map<String, String> map = new HashMap<String, String>();
		map.put("aliases", Id);
		String url = "http://vmr.example:6080/wellatix/company_conference_management/select_by_aliases.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);

	}

	// 查询会议pin码
	public static void HttpGetPin(String conference_number,
			AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("conference_number", conference_number);

		String url = "http://vmr.example:6080/wellatix/conference_vmr/get_pin.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 获取会议号

	public static void HttpGetConferenceNumber(int adminId, String start_time,
			String end_time, int manager_id, AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("admin_id", adminId + "");
		map.put("start_time", start_time);
		map.put("end_time", end_time);
		// A manager_id of -1 sends an empty management_id, while for example 5 sends "5". The key
		// is present in both cases.
		if (manager_id == -1) {
			map.put("management_id", "");
		} else {
			map.put("management_id", manager_id + "");
		}
		String url = "http://vmr.example:6080/wellatix/conference_num/get_num.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 创建会议
	public static void HttpCreateCF(String users, String conference_theme,
			String conference_pin, String cucm, int admin_id,
			String start_time, String end_time, int number,
			String guest_pin, AbstractCallBack callback) {
		// Nine fields are posted. String arguments go in as given, and the int ones become decimal
		// text, so number 8 becomes "8".
		Map<String, String> map = new HashMap<String, String>();
		map.put("users", users);
		map.put("conference_theme", conference_theme);
		map.put("conference_pin", conference_pin);
		map.put("cucm", cucm);
		map.put("admin_id", admin_id + "");
		map.put("start_time", start_time);
		map.put("end_time", end_time);
		map.put("number", number + "");
		map.put("guest_pin", guest_pin);

		String url = "http://vmr.example:6080/wellatix/company_conference_management/create.json";
		HttpUtils.HttpPost(callback.getContext(), url, map, callback);
	}

	// 更新会议
	public static void HttpUpadateCF(ConferenceInfo conferenceInfo,
			AbstractCallBack callback) {
		// Fields that are read directly go into the map as they are, so a null String field enters
		// as null. Fields joined with "" always become text, and a null object there would become
		// "null".
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", conferenceInfo.id + "");
		map.put("conference_theme", conferenceInfo.conference_theme);
		map.put("cucm", conferenceInfo.cucm);
		map.put("conference_pin", conferenceInfo.conference_pin);
		map.put("admin_id", conferenceInfo.admin_id + "");
		map.put("start_time", conferenceInfo.start_time);
		map.put("end_time", conferenceInfo.end_time);
		map.put("state", conferenceInfo.state + "");
		map.put("users", conferenceInfo.users);
		map.put("time_difference", conferenceInfo.time_difference + "");
		map.put("number", conferenceInfo.number + "");
		map.put("type", conferenceInfo.type);
		map.put("host_view", conferenceInfo.host_view);
		map.put("aliases", conferenceInfo.aliases);
		map.put("guest_pin", conferenceInfo.guest_pin);
		map.put("allow_guests", conferenceInfo.allow_guests + "");
		map.put("ivr_theme_id", conferenceInfo.ivr_theme_id);
		String url = "http://vmr.example:6080/wellatix/company_conference_management/update.json";
		HttpUtils.HttpPost(callback.getContext(), url, map, callback);
	}

	// 我的会议日历(会议列表)
	public static void HttpMyConferenceDate(String cucm, int offset, int each,
			AbstractCallBack callback) {
		// Only cucm, offset and each are sent. The paging window comes entirely from offset and
		// each.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cucm", cucm);
		map.put("offset", offset + "");
		map.put("each", each + "");
		String url = "http://vmr.example:6080/wellatix/company_conference_management/search.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 删除我的会议
	public static void HttpDellConference(int ids, AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		// A single id goes out under the plural key ids as its decimal string.
		map.put("ids", ids + "");
		String url = "http://vmr.example:6080/wellatix/company_conference_management/delete.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 查询消息列表
	public static void HttpNewsDate(String cucm, int offset, int each,
			AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		// Here the cucm argument is sent under the key addresser, unlike the other calls, which
		// use the key cucm.
		map.put("addresser", cucm);
		map.put("offset", offset + "");
		map.put("each", each + "");
		String url = "http://vmr.example:6080/wellatix/company_message/search.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

	// 删除消息
	public static void HttpDellNews(int ids, String cucm,
			AbstractCallBack callback) {
		Map<String, String> map = new HashMap<String, String>();
		// This deletion also sends cucm alongside the single id, while HttpDellConference sends
		// ids alone.
		map.put("ids", ids + "");
		map.put("cucm", cucm);
		String url = "http://vmr.example:6080/wellatix/company_message/delete.json";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}

}
