/*
 * Signs the user in with an account name and password. The password is MD5-hashed before UserDAO
 * sends it, and a loading dialog covers the request; the dialog is dismissed on a reply, on
 * failure, or if hashing throws. A reply with a username stores the login flag, credentials,
 * display description and two ids in SharedPreferences. It then starts GuideActivity with the
 * UserBean and any conference number and pin this screen received, and finishes so back does not
 * return here.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.common.VmrException;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.MD5;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText login_name, login_password;
	private Button login_button;
	/**
	 * Taken from the starting intent and possibly null; they are forwarded to GuideActivity
	 * unchanged.
	 */
	private String number, pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 分享链接带来的会议号和密码, 登录后交给主界面
		number = getIntent().getStringExtra("number");
		pin = getIntent().getStringExtra("pin");
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_button = (Button) findViewById(R.id.login_button);
		login_button.setOnClickListener(this);
		Logging.writeLog(getClass(), "1：登录界面");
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
		if (v.getId() == R.id.login_button) {
			// The name is trimmed but the password is not, so spaces typed around the password
			// change the hash that is sent.
			String name = login_name.getText().toString().trim();
			String password = login_password.getText().toString();
			if (name.equals("")) {
				ShowToast("账号不能为空");
			} else if (password.equals("")) {
				ShowToast("密码不能为空");
			} else {
				Logging.writeLog(getClass(), "2：登录");
				// If hashing throws, no callback will run, so the exception is logged and the
				// dialog closed here; the user sees no message in that case.
				try {
					showLoadingDialog("正在登录...");
					httpLogin(name, MD5.encryptMD5(password));
				} catch (Exception e) {
					Logging.writeLog(getClass(), e);
					dismissLoadingDialog();
				}
			}
		}
	}

	/**
	 * 登录成功后保存与启动界面相同的登录信息, 进入主界面
	 */
	private void httpLogin(String name, String pass) {
		UserDAO.HttpLogin(name, pass, new AbstractCallBack<UserBean>(getApplication()) {
			@Override
			public void doCallback(UserBean param) {
				dismissLoadingDialog();
				// A reply without a username counts as a failed login even though the request
				// itself completed.
				if (param != null && param.username != null) {
					SharedPreferencesUtil.setvalue(LoginActivity.this, "login_vmr", true);
					SharedPreferencesUtil.setvalue(LoginActivity.this, "name", param.username);
					// The stored pass is the value from the server's reply, not the hash computed
					// in onClick.
					SharedPreferencesUtil.setvalue(LoginActivity.this, "pass", param.password);
					// When the reply has no description, the username is stored as the display
					// name instead.
					SharedPreferencesUtil.setvalue(LoginActivity.this, "description",
							param.description != null ? param.description : param.username);
					SharedPreferencesUtil.setvalue(LoginActivity.this, "admin_id", param.admin_id);
					SharedPreferencesUtil.setvalue(LoginActivity.this, "account_id", param.account_id);
					Intent intent = new Intent(LoginActivity.this, GuideActivity.class);
					intent.putExtra("userbean", param);
					intent.putExtra("number", number);
					intent.putExtra("pin", pin);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败,请重新填写账号密码", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(VmrException e) {
				dismissLoadingDialog();
				super.onFailure(e);
			}
		});
	}
}
