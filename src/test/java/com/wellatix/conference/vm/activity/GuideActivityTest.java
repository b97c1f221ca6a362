package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.dialog.CheckUpgradeDialog;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class GuideActivityTest extends AppTestBase {

    /**
     * Builds the start intent with both extras even when they are null. A null number and pin give
     * a plain start, while a number and pin make the screen check that shared room and toast a
     * refusal.
     */
    static GuideActivity open(String number, String pin) {
        return start(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("number", number).putExtra("pin", pin));
    }

    /** Each tile opens its screen; back twice leaves the app. */
    @Test
    public void tilesOpenTheirScreensAndBackTwiceLeaves() {
        signedIn();
        GuideActivity guide = open(null, null);
        // Map.of rejects duplicate keys, so each tile id is clicked exactly once, and several
        // tiles map to the same screen. Its iteration order is unspecified, so no tile's check may
        // depend on an earlier click.
        Map<Integer, Class<? extends Activity>> tiles = Map.of(R.id.lin_jion, JoinActivity.class,
                R.id.join_meeting, JoinActivity.class, R.id.lin_live, LiveListActivity.class,
                R.id.create_meeting, LiveListActivity.class, R.id.me_meeting, MyMeetingRoomActivity.class,
                R.id.invited_meeting, PersonalCenterActivity.class, R.id.setup_home, SetupActivity.class);
        tiles.forEach((tile, screen) -> {
            // next(screen) follows every click before the next tile is clicked, so each started
            // screen is matched to the tile that caused it.
            click(guide, tile);
            next(screen);
        });

        // The first back press only shows the hint toast and keeps the screen alive. The second
        // press finishes it and kills the process, which ShadowProcess records by pid.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void upgradeDialogUntilCancelledOrTheLatestVersion() {
        signedIn();
        open(null, null);
        // The upgrade check answers asynchronously, so the test polls for the dialog before
        // reading its version text.
        await("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof CheckUpgradeDialog);
        CheckUpgradeDialog dialog = (CheckUpgradeDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.upgrade_version)).getText().toString());
        click(dialog.findViewById(R.id.upgrade_confirm));
        // Confirm starts an activity whose data string is the download URL, and the dialog is
        // still showing afterwards, so cancel can be clicked next. Once cancelled, the dialog is
        // gone and the "VersionCode" preference reads 2.
        assertEquals("http://download.example/vm-1.1.0.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(dialog.findViewById(R.id.upgrade_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(2, SharedPreferencesUtil.GetValueInt(RuntimeEnvironment.getApplication(), "VersionCode"));

        open(null, null);
        // After a cancel, a second open waits half a second of wall time and expects no new
        // dialog, so the latest dialog is still the cancelled one.
        long until = System.currentTimeMillis() + 500;
        await("the check answered", () -> System.currentTimeMillis() > until);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // With the server's versionCode lowered to 1, the next open toasts that the app is current
        // instead of showing a dialog.
        server.data.getAsJsonObject("version").addProperty("versionCode", 1);
        open(null, null);
        awaitToast("当前是最新版本");
    }

    /** A shared room that is not running, or not there, is refused with its toast. */
    @Test
    public void sharedRoomThatIsNotRunningIsRefused() {
        signedIn();
        open("1002", "6789");
        awaitToast("该会议还未开始,请稍后再进");
        open("1003", "7890");
        awaitToast("该会议已结束");
        open("9999", "1234");
        awaitToast("会议室不存在");
        // None of the three refused rooms (not started, ended, unknown) starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
