/*
 * Loading dialog whose text can be changed while it is shown. A touch outside does not close it,
 * but the back key still can, since it stays cancelable.
 */
package com.wellatix.conference.vm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.wellatix.conference.vm.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends Dialog {

	private TextView progress_text;

	public ProgressDialog(Context context, String text) {
		super(context);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
		progress_text = (TextView) findViewById(R.id.progress_text);
		progress_text.setText(text);
	}

	public void setText(String text) {
		progress_text.setText(text);
	}
}
