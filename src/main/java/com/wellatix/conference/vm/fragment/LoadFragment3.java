/*
 * Last guide page: it reuses the parent's layout and image and shows the start button. A click
 * records in preferences that the guide was seen, opens LoginActivity and finishes the hosting
 * activity.
 */
package com.wellatix.conference.vm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.activity.LoginActivity;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;

/**
 * 引导页最后一页: 点击开始后不再显示引导页, 进入登录界面(带上分享的会议号和密码)
 */
public class LoadFragment3 extends LoadFragment1 {

	@Override
	protected int getImage() {
		return R.mipmap.guide_3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View start_button = view.findViewById(R.id.start_button);
		start_button.setVisibility(View.VISIBLE);
		start_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.setvalue(getActivity(), "isload", true);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// getArguments must be non-null by the time of the click, so this fragment needs
				// an arguments bundle even when nothing was shared.
				String number = getArguments().getString("number");
				String pin = getArguments().getString("pin");
				// Number and pin are forwarded only as a pair; if either is missing, neither is
				// passed.
				if (number != null && pin != null) {
					intent.putExtra("number", number);
					intent.putExtra("pin", pin);
				}
				startActivity(intent);
				getActivity().finish();
			}
		});
		return view;
	}
}
