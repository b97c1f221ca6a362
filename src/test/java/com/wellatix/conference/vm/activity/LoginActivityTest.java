/*
 * Tests the login form. signIn starts a fresh screen, types the name and password and presses
 * login. The tests then check the guide intent, the saved preferences, the logs, and the toasts
 * for refused input.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Every call starts a new activity, and it returns that activity so the tests can read
     * preferences through it and check whether it is finishing.
     */
    static LoginActivity signIn(String name, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        click(activity, R.id.login_button);
        return activity;
    }

    /** The right name and password reach the main screen, with the login saved. */
    @Test
    public void signsInAndSavesTheLogin() {
        LoginActivity activity = signIn("8001", "123456");
        Intent guide = next(GuideActivity.class);
        // The guide screen receives the signed-in user as a serialized UserBean under "userbean".
        assertEquals("8001", ((UserBean) guide.getSerializableExtra("userbean")).number);
        assertTrue(SharedPreferencesUtil.GetValueBoolean(activity, "login_vmr"));
        // The stored "pass" is a fixed 32-character hex value, not the typed text, so the plain
        // password is not what gets saved.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SharedPreferencesUtil.GetValueString(activity, "pass"));
        assertEquals("张伟", SharedPreferencesUtil.GetValueString(activity, "description"));
        assertEquals(1, SharedPreferencesUtil.GetValueInt(activity, "admin_id"));
        assertTrue(activity.isFinishing());
        // Every captured log line is scanned, and the failing message is the line itself, so no
        // request may be logged with its password field.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("password="));
        }
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        // A name of a single space is refused as empty, so the name is trimmed before the check,
        // and this refusal happens without waiting.
        signIn(" ", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        signIn("8001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = signIn("8001", "654321");
        // A wrong password is refused only after the server answers. The login flag then stays
        // false and no screen starts.
        awaitToast("登录失败,请重新填写账号密码");
        assertFalse(SharedPreferencesUtil.GetValueBoolean(activity, "login_vmr"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
