/*
 * On each broadcast it checks whether a mobile or Wi-Fi network is connected and records the
 * answer in the shared static flag Default.Network, where other code can read it later.
 */
package com.wellatix.conference.vm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.wellatix.conference.vm.util.Default;

public class MyReceiver extends BroadcastReceiver {

	public MyReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// 设备可能不支持某种网络类型，此时返回null
		if ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
			Default.Network = true;
		} else {
			// With no connection, the user also sees a short toast saying the network connection
			// failed and asking them to check and retry. The flag is written on every broadcast,
			// whether connected or not.
			Toast.makeText(context,"网络连接错误，请检查后重试", Toast.LENGTH_SHORT).show();
			Default.Network = false;
		}
	}
}
