/*
 * Drives SetupActivity for a signed-in user. Tapping the alias label shows an editable field.
 * Leaving through back_setup either saves the alias, both on the server and in SharedPreferences
 * under "description", or refuses it if it is empty. The other rows open About and Proposal, check
 * the version against the server's "version" object, and log out.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.dialog.CheckUpgradeDialog;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetupActivityTest extends AppTestBase {

    /** The alias is edited without special characters and saved on the server and in the preferences. */
    @Test
    public void editsTheAlias() {
        signedIn();
        SetupActivity activity = start(SetupActivity.class);
        assertEquals("张伟", text(activity, R.id.text_up_name));
        click(activity, R.id.text_up_name);
        EditText alias = activity.findViewById(R.id.up_name);
        assertEquals(View.VISIBLE, alias.getVisibility());
        // Appending " Ca!" leaves "张伟Ca": the space and the "!" are dropped, and a toast says
        // special characters are not allowed.
        alias.getText().append(" Ca!");
        assertEquals("张伟Ca", alias.getText().toString());
        assertEquals("不允许输入特殊字符", ShadowToast.getTextOfLatestToast());

        // The save happens on leaving. The activity is already finishing when this click returns,
        // and the success toast arrives only after the server answers, which is why the test waits
        // for it.
        click(activity, R.id.back_setup);
        assertTrue(activity.isFinishing());
        awaitToast("修改用户名成功");
        assertEquals("张伟Ca", SharedPreferencesUtil.GetValueString(activity, "description"));
        assertEquals("张伟Ca", server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void savesAnAliasWhenNoneWasStored() {
        signedIn();
        // With no stored alias, the label falls back to the account number 8001, and the edit
        // extends that number to "8001Ca".
        SharedPreferencesUtil.setvalue(RuntimeEnvironment.getApplication(), "description", (String) null);
        SetupActivity activity = start(SetupActivity.class);
        assertEquals("8001", text(activity, R.id.text_up_name));
        click(activity, R.id.text_up_name);
        ((EditText) activity.findViewById(R.id.up_name)).getText().append("Ca");
        click(activity, R.id.back_setup);
        assertTrue(activity.isFinishing());
        awaitToast("修改用户名成功");
        assertEquals("8001Ca", SharedPreferencesUtil.GetValueString(activity, "description"));
    }

    @Test
    public void refusesAnEmptyAlias() {
        signedIn();
        SetupActivity activity = start(SetupActivity.class);
        click(activity, R.id.text_up_name);
        ((EditText) activity.findViewById(R.id.up_name)).setText("");
        // An empty alias is refused with a toast, and the screen stays open.
        click(activity, R.id.back_setup);
        assertEquals("填写别名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logsOutOpensAboutFeedbackAndChecksTheVersion() {
        signedIn();
        SetupActivity activity = start(SetupActivity.class);
        click(activity, R.id.about_key);
        next(AboutActivity.class);
        click(activity, R.id.proposal_key);
        next(ProposalActivity.class);
        // Setting forceUpgrade to "1" in the server's version data makes the upgrade dialog a
        // forced one, with its cancel button hidden.
        server.data.getAsJsonObject("version").addProperty("forceUpgrade", "1");
        click(activity, R.id.inspect_version);
        await("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof CheckUpgradeDialog);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_cancel).getVisibility());

        // Logging out opens LoginActivity, clears login_vmr, empties the stored password and
        // finishes this screen.
        click(activity, R.id.out_login);
        next(LoginActivity.class);
        assertFalse(SharedPreferencesUtil.GetValueBoolean(activity, "login_vmr"));
        assertEquals("", SharedPreferencesUtil.GetValueString(activity, "pass"));
        assertTrue(activity.isFinishing());
    }
}
