/*
 * Endpoint URL constants for remote services, each built as HEAD_URL or BASE_URL plus a path
 * suffix. Joining literals makes these compile-time constants, which are inlined into any class
 * that reads them, so changing a prefix needs those classes recompiled. Check_Upgrade instead
 * reads the vmr.check_upgrade system property when ApiUrl is initialized, so that property must be
 * set before the class is first used.
 */
package com.wellatix.conference.vm.util;

public class ApiUrl
{
    public static final String PEXIP_URL = "203.0.113.24"; // PEXIP管理接口地址
    /**
     * Ends with a slash, so suffixes join without one: Login becomes HEAD_URL followed by
     * user/account/login.json.
     */
    public static final String HEAD_URL = "http://api.meeting.example:6080/wellatix/";
    public static final String BASE_URL = "http://live.meeting.example/api/";
	
	
	public static final String MEEING_LIST = BASE_URL + "live_show" + ".json";
	/**
	 * Unlike the other endpoints, this path carries no .json suffix.
	 */
	public static final String PersonSize = HEAD_URL + "conference/vmr/show";
	
	/*** 会议号生成 ***/
	public static final String Conference_Num = HEAD_URL + "conference_num/get_num.json";
	/*** 会议创建 ***/
	public static final String Conference_Create = HEAD_URL + "company_conference_management/create.json";
	/*** 会议删除 ***/
	public static final String Conference_Delete = HEAD_URL + "company_conference_management/delete.json";
	/*** 会议修改 ***/
	public static final String Conference_Update = HEAD_URL + "company_conference_management/update.json";
    /*** 企业别名查询 ***/
    public static final String Select_By_Aliases = HEAD_URL + "company_conference_management/select_by_aliases.json";
	/***
	 * 企业通讯录<br>
	 * 企业消息查询
	 ***/
	public static final String Company_Message_Search = HEAD_URL + "company_message/search.json";
	/***
	 * 个人通讯录<br>
	 * 企业消息删除
	 ***/
	public static final String Company_Message_Delete = HEAD_URL + "company_message/delete.json";
	/*** 企业会议查询 ***/
	public static final String Company_Conference_Search = HEAD_URL + "company_conference_management/search.json";
	/*** 版本检测 (系统属性vmr.check_upgrade可指向其他服务器) ***/
	public static final String Check_Upgrade = System.getProperty("vmr.check_upgrade", "http://10.7.100.96:8085/client-upgrade-dev/api/check_upgrade.html");
	/*** 修改个人信息 **/
	public static final String Change_Description = HEAD_URL + "user/account/change_description.json";
	/*** 通讯录全查询，企业号管理 **/
	public static final String Show_Admin_Batch = HEAD_URL + "user/account/show_admin_batch.json";
	/*** 登录 **/
	public static final String Login = HEAD_URL + "user/account/login.json";
	/*** 获得pin接口 **/
	public static final String Get_Pin = HEAD_URL + "conference_vmr/get_pin.json";
}
