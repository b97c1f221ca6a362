/*
 * Feedback screen. Empty text only shows a toast. Otherwise a loading dialog shows and, 2000 ms
 * later through the local handler, the screen reports the feedback as submitted, hides the dialog
 * and closes.
 */
package com.wellatix.conference.vm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;

/**
 * @ClassName: ProposalActivity
 * @Comment: 会议反馈界面
 */
public class ProposalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_proposal;

    private Button submit_button;

    private EditText edit_proposal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        InitView();
    }

    /**
     * @Title: InitView
     * @Description: 初始化控件
     * @return void
     */
    private void InitView() {
        back_proposal = (LinearLayout) findViewById(R.id.back_proposal);
        submit_button = (Button) findViewById(R.id.submit_button);
        edit_proposal = (EditText) findViewById(R.id.edit_proposal);
        Listener();
    }

    /**
     * @Title: Listener
     * @Description: 绑定点击事件
     * @return void
     */
    private void Listener() {
        back_proposal.setOnClickListener(this);
        submit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_proposal:
            finish();
            break;

        case R.id.submit_button:
            // Only an exactly empty string is rejected; text made only of spaces passes.
            if (edit_proposal.getText().toString().equals("")) {
                ShowToast("您未输入反馈信息");
            } else {
                showLoadingDialog("提交中...");
                // The delayed Runnable runs on the main thread, where the handler was created.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ShowToast("已提交您的反馈信息");
                        dismissLoadingDialog();
                        finish();
                    }
                }, 2000);
            }
            break;
        }
    }

    /**
     * Adds no message handling of its own; it is used only to post the delayed Runnable in
     * onClick.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
