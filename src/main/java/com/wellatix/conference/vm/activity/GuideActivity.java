/*
 * Main menu shown after login, which can also join a conference from a shared link and offers app
 * updates. onCreate reads the user bean plus an optional number and pin from the intent, then
 * InitView wires clicks. Only when Default.Network is true does InitView query the conference
 * state for a link (joining when it is running) and post a version check. The check offers an
 * upgrade dialog only for a server version that differs from the installed one and is above the
 * version the user last dismissed. Two back presses within two seconds exit the app.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.CheckVersion;
import com.wellatix.conference.vm.bean.ConferenceInfo;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.CheckVersionDAO;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.dialog.CheckUpgradeDialog;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 *
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout lin_jion, lin_live;
	private ImageView join_meeting, me_meeting, create_meeting, invited_meeting, setup_home;
	/**
	 * The logged-in user passed in by the launch screen under the "userbean" extra.
	 */
	public UserBean userBean;
	Handler handler = new Handler();
	/**
	 * Set only when the launch screen forwarded both values from a shared link.
	 */
	private String number, pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		userBean = (UserBean) getIntent().getSerializableExtra("userbean");
		this.number = getIntent().getStringExtra("number");
		this.pin = getIntent().getStringExtra("pin");
		Logging.writeLog(getClass(), "1：主界面");
		InitView();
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

	/**
	 * 初始化
	 */
	private void InitView() {
		lin_jion = (LinearLayout) findViewById(R.id.lin_jion);
		lin_live = (LinearLayout) findViewById(R.id.lin_live);
		join_meeting = (ImageView) findViewById(R.id.join_meeting);
		me_meeting = (ImageView) findViewById(R.id.me_meeting);
		create_meeting = (ImageView) findViewById(R.id.create_meeting);
		invited_meeting = (ImageView) findViewById(R.id.invited_meeting);
		setup_home = (ImageView) findViewById(R.id.setup_home);
		ClickListener();
		if (Default.Network) {
			// A conference lookup runs only when both number and pin are present; without both no
			// automatic join is attempted.
			if(this.number!=null&&this.pin!=null){
				Logging.writeLog(getClass(), "2：根据分享的信息得到会议号,查询会议室状态");
				ConferenceState(number);
			}
			// 检查版本更新
			handler.post(new Runnable() {
				@Override
				public void run() {
					CheckVersionDAO.checkUpgrade(new AbstractCallBack<CheckVersion>(getApplication()) {
						@Override
						public void doCallback(CheckVersion param) {
							if (param != null) {
								int VersionCode = Utils.getVersionCode(GuideActivity.this);
								// Any difference from the installed version code, higher or lower,
								// leads on to the dismissed-version check.
								if (param.versionCode != VersionCode) {
									Logging.writeLog(getClass(), "3：检查更新");
									// The "VersionCode" preference holds the last version the user
									// cancelled in the upgrade dialog.
									int VersionCodes = SharedPreferencesUtil.GetValueInt(GuideActivity.this,
											"VersionCode");
									// A dismissed version is not offered again: installed 5,
									// server 7 and stored 7 gives 7 > 7 false and no dialog, while
									// a later server 8 shows it.
									if (param.versionCode > VersionCodes) {
										showDialog(param);
									}
								} else {
									Utils.ToastCenter(GuideActivity.this, "当前是最新版本");
								}
							} else {
								// A null result is treated as a network failure.
								Toast.makeText(GuideActivity.this, Default.NetworkError, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 检查版本更新回调
	 * 
	 * @param param
	 */
	private void showDialog(final CheckVersion param) {
		final CheckUpgradeDialog dialogs = new CheckUpgradeDialog(GuideActivity.this);
		dialogs.show();
		// Called after show(), so the dialog is already displayed when its contents are filled in.
		dialogs.InitWeb(param.forceUpgrade, param.versionName, param.changeLog);
		dialogs.OnConfirm(new CheckUpgradeDialog.MenuCallback() {
			@Override
			public void OnCallback() {
				// Confirming opens the server's download URL in whatever app handles VIEW for that
				// link.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(param.downloadUrl);
				intent.setData(content_url);
				startActivity(intent);
			}
		});

		dialogs.OnCancel(new CheckUpgradeDialog.MenuCallback() {
			@Override
			public void OnCallback() {
				// Cancelling stores this version code so the check above suppresses the dialog
				// until a newer version appears.
				SharedPreferencesUtil.setvalue(GuideActivity.this, "VersionCode", param.versionCode);
			}
		});
		dialogs.setCanceledOnTouchOutside(false); // 设置弹窗外区域无法点击
	}

	/**
	 * 查找会议室状态
	 * 
	 * @param number
	 */
	private void ConferenceState(String number) {
		ConferenceDAO.GetConferenceInfo(number, new AbstractCallBack<ConferenceInfo>(getApplication()) {

			@Override
			public void doCallback(ConferenceInfo param) {
				if (param != null) {
					// State 1 joins at once with the shared number and pin; 0 and 2 only show a
					// toast, and any other value does nothing.
					if (param.state == 1) {
						joinCall(null, GuideActivity.this.number, GuideActivity.this.pin);
					} else if (param.state == 0) {
						Toast.makeText(GuideActivity.this, "该会议还未开始,请稍后再进", Toast.LENGTH_SHORT).show();
					} else if (param.state == 2) {
						Toast.makeText(GuideActivity.this, "该会议已结束", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null result is reported as a conference room that does not exist.
					Toast.makeText(GuideActivity.this, "会议室不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 打开返回的number和pin
	 * 
	 * @param cucm_username
	 * @param join_number
	 * @param join_pin
	 */
	private void joinCall(String cucm_username, String join_number, String join_pin) {
		Logging.writeLog(getClass(), "2.1：根据分享信息等到的号码密码进去会议室");
		Intent intent = new Intent(GuideActivity.this, MeetingRoomActivity.class);
		// Called only from ConferenceState with a null username, so MeetingRoomActivity receives
		// no cucm_username on this path.
		intent.putExtra("cucm_username", cucm_username);
		intent.putExtra("join_number", join_number);
		intent.putExtra("join_pin", join_pin);
		startActivity(intent);
	}

	/**
	 * 点击事件
	 */
	private void ClickListener() {
		lin_jion.setOnClickListener(this);
		lin_live.setOnClickListener(this);
		join_meeting.setOnClickListener(this);
		me_meeting.setOnClickListener(this);
		create_meeting.setOnClickListener(this);
		invited_meeting.setOnClickListener(this);
		setup_home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Both lin_jion and join_meeting open JoinActivity, and both lin_live and create_meeting
		// open LiveListActivity.
		case R.id.lin_jion:// 点击加入会议室
			Logging.writeLog(getClass(), "4：跳转到加入会议室界面");
			SwitchIntent(JoinActivity.class);
			break;
		case R.id.lin_live:
			// 点击开始直播
			intent = new Intent(GuideActivity.this, LiveListActivity.class);
			startActivity(intent);
			break;
		case R.id.join_meeting:
			Logging.writeLog(getClass(), "4：跳转到加入会议室界面");
			SwitchIntent(JoinActivity.class);
			break;
		case R.id.me_meeting:
			// 我的会议室
			Logging.writeLog(getClass(), "5：跳转到我的会议室界面");
			SwitchIntent(MyMeetingRoomActivity.class);
			break;
		case R.id.create_meeting:
			// 发起直播
			intent = new Intent(GuideActivity.this, LiveListActivity.class);
			startActivity(intent);
			break;
		case R.id.invited_meeting:
			Logging.writeLog(getClass(), "7：跳转到受邀会议室界面");
			// The invited-meetings button opens PersonalCenterActivity.
			SwitchIntent(PersonalCenterActivity.class);
			break;
		case R.id.setup_home:
			Logging.writeLog(getClass(), "7：跳转到设置界面");
			SwitchIntent(SetupActivity.class);
			break;
		}
	}

	/**
	 * 跳转方法
	 * 
	 * @param C
	 */
	private void SwitchIntent(@SuppressWarnings("rawtypes") Class C) {
		Intent intent = new Intent(GuideActivity.this, C);
		startActivity(intent);
	}

	/**
	 * Time of the last back press that showed the exit prompt; 0 makes the first press always
	 * prompt.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double-back exit: a press at 10000 ms prompts and records 10000, and a second press
			// at 11500 ms is 1500 ms later, within 2000, so the app exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Logging.writeLog(getClass(), "8：退出程序");
				MobclickAgent.onKillProcess(this); 
				promptExit(true);
				return super.onKeyDown(keyCode, event);
			}
			return false;
		}
		// Keys other than back return false without reaching super.
		return false;
	}
}
