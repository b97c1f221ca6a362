/*
 * Shows an about screen with the app version from Utils.getVersion, and handles two taps in one
 * click handler: the back area closes the screen, and the gw text opens a fixed web address in
 * whatever app handles ACTION_VIEW.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.util.Utils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_about;
    private TextView version_text, gw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        InitView();
    }

    public void InitView() {
        back_about = (LinearLayout) findViewById(R.id.back_about);
        version_text = (TextView) findViewById(R.id.version_text);
        gw = (TextView) findViewById(R.id.gw);
        // The version text is set once at creation and is not refreshed afterwards.
        version_text.setText(Utils.getVersion(AboutActivity.this));
        Listener();
    }

    public void Listener() {
        back_about.setOnClickListener(this);
        gw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views route here; a click from any other id falls through and does
        // nothing.
        switch (v.getId()) {
            //返回上页面
            case R.id.back_about:
                finish();
                break;
            case R.id.gw:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The fixed address is parsed into a Uri and handed to the system, which picks the
                // viewing app; startActivity throws ActivityNotFoundException if no app can handle
                // it.
                Uri content_url = Uri.parse("http://www.vendor.example/");
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }
}
