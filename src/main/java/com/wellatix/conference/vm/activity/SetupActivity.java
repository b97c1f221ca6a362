/*
 * Shows the settings screen. It loads the stored display name, lets the user edit it in place, and
 * sends a changed name to the server when the back control is tapped. It also offers logout,
 * about, feedback and version-check actions. The name lives in two views that swap visibility: a
 * read-only label, and an editor whose TextWatcher strips disallowed characters as they are typed.
 * Server replies arrive through AbstractCallBack callbacks, and a successful rename is saved to
 * shared preferences under "description", where onCreate reads it next time.
 */
package com.wellatix.conference.vm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.CheckVersion;
import com.wellatix.conference.vm.bean.RequestAccount;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.CheckVersionDAO;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.dialog.CheckUpgradeDialog;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.KeyBoardUtils;
import com.wellatix.conference.vm.util.Logging;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import com.wellatix.conference.vm.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SetupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name label and its editor; onClick swaps their visibility so one shows at a time, and both
     * are given the same text.
     */
    private EditText up_name;
    private TextView text_up_name;
    private TextView out_login;
    private LinearLayout back_setup;
    private TextView about_key;
    private TextView proposal_key;
    private TextView inspect_version;


    /**
     * Both are read from shared preferences in onCreate. description is preferred over username
     * when it is non-null, and it is the baseline the back button compares against to decide
     * whether to send a rename.
     */
    private String username = "";
    private String description = "";

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        username = SharedPreferencesUtil.GetValueString(SetupActivity.this, "name");
        description = SharedPreferencesUtil.GetValueString(SetupActivity.this, "description");
        InitView();

        Logging.writeLog(this.getClass(), "1：设置界面");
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
        // Hides the soft keyboard that tapping the name label may have opened for the editor.
        KeyBoardUtils.closeKeybord(up_name, this);
    }

    private void InitView() {
        up_name = (EditText) findViewById(R.id.up_name);
        text_up_name = (TextView) findViewById(R.id.text_up_name);
        out_login = (TextView) findViewById(R.id.out_login);
        back_setup = (LinearLayout) findViewById(R.id.back_setup);
        about_key = (TextView) findViewById(R.id.about_key);
        proposal_key = (TextView) findViewById(R.id.proposal_key);
        inspect_version = (TextView) findViewById(R.id.inspect_version);
        // A stored alias takes precedence over the login name whenever it is non-null.
        if (description != null) {
            up_name.setText(description);
            text_up_name.setText(description);
        } else {
            up_name.setText(username);
            text_up_name.setText(username);
        }

        Listener();

    }

    private void Listener() {
        out_login.setOnClickListener(this);
        back_setup.setOnClickListener(this);
        text_up_name.setOnClickListener(this);
        about_key.setOnClickListener(this);
        proposal_key.setOnClickListener(this);
        inspect_version.setOnClickListener(this);

        // 对修改用户名称的输入框进行监听
        up_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only when nothing was replaced (before == 0), that is, on plain
                // insertion. The setText calls below replace the whole text and fire this listener
                // again with before equal to the old, non-empty length, so the nested call skips
                // filtering instead of recursing. Example: typing '!' after "ab" gives "ab!", the
                // filter returns "ab", the text is reset to "ab" with the cursor at its end, and
                // the warning toast appears.
                if (before == 0) {
                    String string = up_name.getText().toString();
                    String regex = stringFilter(string);
                    if (string.equals(regex)) {
                        up_name.setText(regex);
                        // 将光标调整至文字末尾
                        up_name.setSelection(regex.length());
                    } else {
                        up_name.setText(regex);
                        // 将光标调整至文字末尾
                        up_name.setSelection(regex.length());
                        Toast.makeText(SetupActivity.this, "不允许输入特殊字符", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // 提取输入文本的汉字（还有英文和数字）,除去其他字符
    private static String stringFilter(String str) throws PatternSyntaxException {
        // Matches every character that is not an ASCII letter, an ASCII digit or a CJK ideograph
        // in U+4E00..U+9FA5; replaceAll deletes them, so "Ab 1-中" becomes "Ab1中", spaces included.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉除汉字、字母和数字以外的所有字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出登录
            case R.id.out_login:
                Logging.writeLog(this.getClass(), "6:退出登录");
                // Clears the saved login flag and password, and starts LoginActivity before
                // promptExit(false) is called.
                SharedPreferencesUtil.setvalue(SetupActivity.this, "login_vmr", false);
                SharedPreferencesUtil.setvalue(SetupActivity.this, "pass", "");
                startActivity(new Intent(SetupActivity.this, LoginActivity.class));
                promptExit(false); //退出登录返回LoginActivity 页
                break;
            // 返回主页面
            case R.id.back_setup:
                // An empty name blocks leaving: the toast is shown and the method returns without
                // finish(), so the user stays on this screen.
                if (up_name.getText().toString().equals("")) {
                    Toast.makeText(SetupActivity.this, "填写别名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!up_name.getText().toString().equals(description)) {
                    text_up_name.setText(up_name.getText());
                    text_up_name.setVisibility(View.VISIBLE);
                    up_name.setVisibility(View.GONE);

                    int account_id = SharedPreferencesUtil.GetValueInt(SetupActivity.this, "account_id");
                    Logging.writeLog(this.getClass(), "2:修改用户名");
                    ChangeDescription(account_id, up_name.getText().toString());
                }
                finish();
                break;
            // 跳转关于界面
            case R.id.about_key:
                Logging.writeLog(this.getClass(), "3:跳转关于界面");
                JumpActivity(AboutActivity.class);
                break;
            // 提出建议
            case R.id.proposal_key:
                Logging.writeLog(this.getClass(), "4:跳转信息反馈界面");
                JumpActivity(ProposalActivity.class);
                break;
            // 编辑用户名
            case R.id.text_up_name:
                text_up_name.setVisibility(View.GONE);
                up_name.setVisibility(View.VISIBLE);
                up_name.requestFocus();
                // Puts the cursor at the end of the name; the label's length matches the editor's
                // because both hold the same text.
                up_name.setSelection(text_up_name.getText().toString().length());
                KeyBoardUtils.openKeybord(up_name, this);
                break;
            case R.id.inspect_version:
                // 网络通畅，获取升级信息
                if (Default.Network) {
                    getCheckVersion();
                }
                break;

        }
    }

    /**
     * 获取软件的最新版本信息
     */
    private void getCheckVersion() {
        // A null result is reported as a network error. Otherwise the codes are compared only for
        // equality, so any server code other than the installed one opens the upgrade dialog. For
        // example, installed 12 and server 13 shows the dialog, while server 12 shows "up to
        // date".
        CheckVersionDAO.checkUpgrade(new AbstractCallBack<CheckVersion>(getApplication()) {
            @Override
            public void doCallback(final CheckVersion version) {
                if (version != null) {
                    int code = Utils.getVersionCode(SetupActivity.this);
                    if (version.versionCode == code) {
                        Utils.ToastCenter(SetupActivity.this, "当前是最新版本");
                    } else {
                        Logging.writeLog(this.getClass(), "5:检查更新");
                        showDialog(version);
                    }
                } else {
                    Toast.makeText(SetupActivity.this, Default.NetworkError, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // 弹出一个对话框（询问用户是否更新）
    private void showDialog(final CheckVersion version) {
        // A local dialog, distinct from the dialog field. It is shown before InitWeb fills in the
        // force flag, version name and change log.
        final CheckUpgradeDialog dialog = new CheckUpgradeDialog(this);
        dialog.show();
        dialog.InitWeb(version.forceUpgrade, version.versionName, version.changeLog);
        dialog.OnConfirm(new CheckUpgradeDialog.MenuCallback() {

            @Override
            public void OnCallback() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(version.downloadUrl);
                intent.setData(content_url);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.OnCancel(new CheckUpgradeDialog.MenuCallback() {
            @Override
            public void OnCallback() {
                dialog.dismiss();
            }
        });
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 跳转到指定的界面
     *
     * @param activityName 要跳转的界面类
     */
    private void JumpActivity(Class<?> activityName) {
        Intent intent = new Intent(SetupActivity.this, activityName);
        startActivity(intent);
    }


    /**
     * The description parameter shadows the field and is the value saved. A return_code of 0
     * counts as success and stores the alias under "description". A null reply or any other code
     * only shows the failure toast and leaves the stored value unchanged.
     */
    private void ChangeDescription(int account_id, final String description) {
        UserDAO.HttpChangeDescription(account_id, description, new AbstractCallBack<RequestAccount>(getApplication()) {
            @Override
            public void doCallback(RequestAccount obj) {
                if (obj != null) {
                    if (obj.getReturn_code() == 0) {
                        SharedPreferencesUtil.setvalue(SetupActivity.this, "description", description);
                        Toast.makeText(SetupActivity.this, "修改用户名成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SetupActivity.this, "修改用户名失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SetupActivity.this, "修改用户名失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
