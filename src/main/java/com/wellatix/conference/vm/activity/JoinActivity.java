/*
 * Joins a conference by its number and pin. The join button rejects a blank number, shows a
 * loading dialog and asks ConferenceDAO for the conference info. The callback opens
 * MeetingRoomActivity only when the reported state is 1, passing the cucm value, the number and
 * the pin as extras. Other states and a null reply only show a toast. The analytics agent is told
 * about each resume and pause.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.util.Logging;
import com.umeng.analytics.MobclickAgent;

/**
 * 按会议号和密码加入会议
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {

	private EditText join_cf_number, join_cf_pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		join_cf_number = (EditText) findViewById(R.id.join_cf_number);
		join_cf_pin = (EditText) findViewById(R.id.join_cf_pin);
		findViewById(R.id.back_join).setOnClickListener(this);
		findViewById(R.id.join_cf_button).setOnClickListener(this);
		Logging.writeLog(getClass(), "1：加入会议界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_join:
			finish();
			break;
		case R.id.join_cf_button:
			// Only the number is trimmed; the pin is sent exactly as typed, so spaces around it
			// stay part of it.
			String number = join_cf_number.getText().toString().trim();
			if (number.equals("")) {
				ShowToast("会议号不能为空");
			} else {
				// The dialog shown here is closed in both doCallback and onFailure, so it is
				// hidden whatever the request's outcome.
				showLoadingDialog("加载中...");
				ConferenceState(number, join_cf_pin.getText().toString());
			}
			break;
		}
	}

	/**
	 * 会议进行中才进入会议室
	 */
	private void ConferenceState(final String number, final String pin) {
		ConferenceDAO.GetConferenceInfo(number, new AbstractCallBack<ConferenceInfo>(getApplication()) {
			@Override
			public void doCallback(ConferenceInfo param) {
				dismissLoadingDialog();
				if (param != null) {
					// State 1 enters the room, and 0 or 2 each show their own message. Any other
					// value matches no branch, so nothing follows after the dialog closes.
					if (param.state == 1) {
						Logging.writeLog(getClass(), "2：加入会议室");
						Intent intent = new Intent(JoinActivity.this, MeetingRoomActivity.class);
						intent.putExtra("cucm_username", param.cucm);
						intent.putExtra("join_number", number);
						intent.putExtra("join_pin", pin);
						startActivity(intent);
					} else if (param.state == 0) {
						Toast.makeText(JoinActivity.this, "该会议还未开始,请稍后再进", Toast.LENGTH_SHORT).show();
					} else if (param.state == 2) {
						Toast.makeText(JoinActivity.this, "该会议已结束", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(JoinActivity.this, "会议室不存在", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(VmrException e) {
				dismissLoadingDialog();
				// The dialog is dismissed first, then the exception goes on to the base callback's
				// own failure handling.
				super.onFailure(e);
			}
		});
	}
}
