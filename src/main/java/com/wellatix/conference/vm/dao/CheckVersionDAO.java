package com.wellatix.conference.vm.dao;

import com.wellatix.conference.vm.util.HttpUtils;
import com.wellatix.conference.vm.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionDAO {
	public static void checkUpgrade(AbstractCallBack callback){
		int version_code = Utils.getVersionCode(callback.getContext());
		Map<String,String> map = new HashMap<String, String>();
		map.put("version", version_code + "");
		map.put("os", "1");
		map.put("pkgname", Utils.getPackageName(callback.getContext()));
		String url = "http://10.7.100.96:8085/client-upgrade-dev/api/check_upgrade.html";
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}
}
