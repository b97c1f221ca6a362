/*
 * Builds an upgrade-check query from the installed app's version code, a fixed os value and the
 * package name, then sends it as a GET to ApiUrl.Check_Upgrade. The callback supplies the context
 * and also receives the reply.
 */
package com.wellatix.conference.vm.dao;

import com.wellatix.conference.vm.util.ApiUrl;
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
		String url = ApiUrl.Check_Upgrade;
		HttpUtils.HttpGet(callback.getContext(), url, map, callback);
	}
}
