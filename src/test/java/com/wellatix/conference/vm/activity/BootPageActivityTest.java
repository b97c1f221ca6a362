/*
 * Tests the launcher screen. On a first run it shows a three-page guide with dots, whose last page
 * leads to the login and is then remembered. On later runs a splash signs in again from the saved
 * preferences and stores the node's domain, or falls back to the login when there is no saved
 * login, no network, a wrong password or no server. A shared join link is carried through the
 * guide, the login and GuideActivity to the meeting room.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.UserBean;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootPageActivityTest extends AppTestBase {

    /**
     * Starts the activity with the same MAIN/LAUNCHER intent a home-screen launch sends.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Three guide pages with dots; the last page's button opens the login, and the guide is not shown again. */
    @Test
    public void firstRunShowsGuideOnce() {
        BootPageActivity boot = start(BootPageActivity.class, launcher());
        ViewPager pager = boot.findViewById(R.id.load_page);
        LinearLayout dots = boot.findViewById(R.id.group);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // Page 2 is the last of 3; the dots hide there, and idling 500 ms lets the page change
        // settle.
        pager.setCurrentItem(2);
        idleFor(500);
        assertEquals(View.GONE, dots.getVisibility());
        View button = boot.fragments.get(2).getView().findViewById(R.id.start_button);
        assertShown(button);
        assertTrue(button.performClick());
        next(LoginActivity.class);
        assertTrue(boot.isFinishing());

        // A second start with the same preferences no longer inflates the guide, so the pager
        // lookup returns null and the splash image shows instead.
        BootPageActivity again = start(BootPageActivity.class, launcher());
        assertNull(again.findViewById(R.id.load_page));
        assertShown(again.findViewById(R.id.load_image));
    }

    /**
     * Marks the guide as seen through the "isload" preference; each later-run test sets it before
     * starting.
     */
    static void guideSeen() {
        SharedPreferencesUtil.setvalue(RuntimeEnvironment.getApplication(), "isload", true);
    }

    /** With the guide seen and a saved login, the splash signs in again and the node's domain is saved. */
    @Test
    public void laterRunSignsInAgain() {
        guideSeen();
        signedIn();
        BootPageActivity boot = start(BootPageActivity.class, launcher());
        assertShown(boot.findViewById(R.id.load_image));
        // The domain is saved when a reply arrives, so the test waits for it instead of idling a
        // fixed time.
        await("domain", () -> "node.example".equals(SharedPreferencesUtil.GetValueString(boot, "domainame")));
        // The move to the next screen is delayed, so the looper advances one second before the
        // started activity is read.
        idleFor(1000);
        // The saved account's username, 8001, travels on in the UserBean extra.
        assertEquals("8001", ((UserBean) next(GuideActivity.class).getSerializableExtra("userbean")).username);
        assertTrue(boot.isFinishing());
    }

    @Test
    public void laterRunWithoutLoginOrNetworkOpensTheLogin() {
        guideSeen();
        start(BootPageActivity.class, launcher());
        idleFor(1000);
        next(LoginActivity.class);

        signedIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline: even with a saved login in place, the splash opens
        // the login.
        shadowOf(network).setActiveNetworkInfo(null);
        start(BootPageActivity.class, launcher());
        idleFor(1000);
        next(LoginActivity.class);
    }

    @Test
    public void laterRunWithARefusedOrFailedLoginOpensTheLogin() {
        guideSeen();
        signedIn();
        // Overwriting the saved password hash makes the server refuse the sign-in.
        SharedPreferencesUtil.setvalue(RuntimeEnvironment.getApplication(), "pass", "changed");
        start(BootPageActivity.class, launcher());
        idleFor(1000);
        awaitToast("登录失败,请重新填写账号密码");
        next(LoginActivity.class);

        // With the server closed, requests fail: the splash shows the network-error toast, and the
        // domain look-up leaves the domainame preference empty.
        server.close();
        BootPageActivity failed = start(BootPageActivity.class, launcher());
        idleFor(1000);
        awaitToast("网络连接错误，请检查后重试。");
        next(LoginActivity.class);
        await("domain look-up failed", () -> "".equals(SharedPreferencesUtil.GetValueString(failed, "domainame")));
    }

    /** A shared link goes through the guide and the login to the running room it names. */
    @Test
    public void sharedLinkLeadsToTheRoom() {
        // The link names conference 1001 with pin 5678; both must reach the room screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wellatix://join?conference_number=1001&pin_number=5678"));
        BootPageActivity boot = start(BootPageActivity.class, link);
        ((ViewPager) boot.findViewById(R.id.load_page)).setCurrentItem(2);
        idleFor(500);
        click(boot.fragments.get(2).getView().findViewById(R.id.start_button));
        // The conference number rides along in the login's "number" extra.
        Intent login = next(LoginActivity.class);
        assertEquals("1001", login.getStringExtra("number"));
        LoginActivity activity = start(LoginActivity.class, login);
        ((EditText) activity.findViewById(R.id.login_name)).setText("8002");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        click(activity, R.id.login_button);
        // Opening GuideActivity with the intent the login produced lets it go on to the room,
        // carrying the number and the pin.
        follow(GuideActivity.class);
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("1001", room.getStringExtra("join_number"));
        assertEquals("5678", room.getStringExtra("join_pin"));
    }
}
