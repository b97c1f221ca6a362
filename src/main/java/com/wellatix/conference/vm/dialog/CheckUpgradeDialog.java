/*
 * Upgrade prompt that shows the new version name and change log and reports the user's choice
 * through MenuCallback. InitWeb fills the texts and, for a forced upgrade, hides cancel and blocks
 * the back key. OnConfirm and OnCancel attach the callbacks, and a button does nothing until its
 * callback is set.
 */
package com.wellatix.conference.vm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatix.conference.vm.R;

/**
 * 版本更新对话框: 显示新版本和更新内容; 强制更新时不能取消
 */
public class CheckUpgradeDialog extends Dialog {

	private TextView upgrade_version, upgrade_log;
	private Button upgrade_confirm, upgrade_cancel;

	public CheckUpgradeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_check_upgrade);
		upgrade_version = (TextView) findViewById(R.id.upgrade_version);
		upgrade_log = (TextView) findViewById(R.id.upgrade_log);
		upgrade_confirm = (Button) findViewById(R.id.upgrade_confirm);
		upgrade_cancel = (Button) findViewById(R.id.upgrade_cancel);
	}

	/**
	 * forceUpgrade为"1"时是强制更新: 隐藏取消按钮, 返回键也不能关闭
	 */
	public void InitWeb(String forceUpgrade, String versionName, String changeLog) {
		upgrade_version.setText("发现新版本 " + versionName);
		upgrade_log.setText(changeLog);
		// Only the exact string "1" forces the upgrade; null or any other value leaves cancel
		// visible and the dialog cancelable.
		if ("1".equals(forceUpgrade)) {
			upgrade_cancel.setVisibility(View.GONE);
			setCancelable(false);
		}
	}

	public void OnConfirm(final MenuCallback menuCallback) {
		upgrade_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after confirm; closing it is up to the callback.
				menuCallback.OnCallback();
			}
		});
	}

	/**
	 * 取消: 回调后关闭对话框
	 */
	public void OnCancel(final MenuCallback menuCallback) {
		upgrade_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuCallback.OnCallback();
				dismiss();
			}
		});
	}

	public interface MenuCallback {
		void OnCallback();
	}
}
