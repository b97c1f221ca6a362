/*
 * Share choice dialog with three buttons, each wired through bind so that its callback runs and
 * the dialog then closes. A button stays inert until its setter is called.
 */
package com.wellatix.conference.vm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.wellatix.conference.vm.R;

/**
 * 分享对话框: 微信, 朋友圈, 跳过; 每个按钮回调后关闭对话框
 */
public class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_share);
	}

	public void CF_wechat(MenuCallback menuCallback) {
		bind(R.id.share_wechat, menuCallback);
	}

	public void CF_wxcircle(MenuCallback menuCallback) {
		bind(R.id.share_wxcircle, menuCallback);
	}

	public void QvxiaoShare(MenuCallback menuCallback) {
		bind(R.id.share_skip, menuCallback);
	}

	/**
	 * menuCallback must be non-null: it is called on every click before the dialog is dismissed.
	 */
	private void bind(int id, final MenuCallback menuCallback) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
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
