/*
 * Phone verification screen whose working part is a 60-second resend countdown on the get-code
 * text. A click posts message 2 to the handler, which builds a fresh TimerTask through TimerCode
 * and schedules it on the timer every 1000 ms. Each tick lowers recLen on the timer thread and
 * posts message 1. The handler then updates the text on the main thread until recLen reaches 0,
 * when it resets the count to 60, makes the text clickable again and cancels the task. onDestroy
 * cancels both the task and the timer.
 */
package com.wellatix.conference.vm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: PhoneVerifyActivity
 * @Comment: 手机验证界面
 */
public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;

    private EditText phone_number, verification_code;

    private TextView verification_code_text;

    private Button determine;

    /**
     * Lowered on the timer thread and read and reset on the main thread.
     */
    private int recLen = 60;// 验证码倒计时

    private Timer timer = null;

    private TimerTask task = null;

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 1:
                // Each tick shows the remaining seconds, e.g. "(59s)重新发送", and blocks clicks.
                if (recLen > 0) {
                    verification_code_text.setClickable(false);
                    verification_code_text.setText("(" + recLen + "s)重新发送");
                    verification_code_text.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    // Resetting to 60 before cancelling readies the next countdown.
                    recLen = 60;
                    verification_code_text.setClickable(true);
                    verification_code_text.setText("重新发送");
                    task.cancel();
                }
                break;
            case 2:
                // A new task is needed each time, because a Java TimerTask can be scheduled only
                // once.
                TimerCode();
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(task, 0, 1000);
                } else {
                    timer.schedule(task, 0, 1000);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        InitView();
    }

    /**
     * @Title: InitView
     * @Description: 初始化控件
     * @return void
     */
    private void InitView() {
        back = (LinearLayout) findViewById(R.id.back);
        phone_number = (EditText) findViewById(R.id.phone_number);// 电话输入框
        verification_code_text = (TextView) findViewById(R.id.verification_code_text);// 获取验证码
        verification_code = (EditText) findViewById(R.id.verification_code);// 验证码输入框
        determine = (Button) findViewById(R.id.determine);// 提交按钮
        back.setOnClickListener(this);
        verification_code_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.verification_code_text:
            handler.sendEmptyMessage(2);
            break;
        }
    }

    /**
     * @Title: TimerCode
     * @Description: 倒计时
     * @return void
     */
    private void TimerCode() {
        task = new TimerTask() {
            public void run() {
                // Runs off the main thread, so the view update is posted to the handler.
                recLen--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            task.cancel();
            timer.cancel();
        }
    }
}
