package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.CompanyConference;
import com.wellatix.conference.vm.dialog.ShareDialog;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.NumParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

public class MyMeetingRoomActivityTest extends AppTestBase {

    static ListView open(int rows) {
        return open(start(MyMeetingRoomActivity.class), rows);
    }

    static ListView open(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.meeting_list);
        // Example: three rooms make the expected count 5, header and footer included.
        await(rows + " rooms", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
        return list;
    }

    static List<String> themes(ListView list) {
        List<String> themes = new ArrayList<>();
        // Starts at 1 and stops before the last position, skipping the header and the footer.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            themes.add(((CompanyConference.Management) list.getAdapter().getItem(i)).management.conference_theme);
        }
        return themes;
    }

    /** My rooms, newest first; tapping the running one joins it as its host. */
    @Test
    public void listsMyRoomsAndJoinsTheRunningOne() {
        signedIn();
        ListView list = open(3);
        assertEquals(List.of("产品评审", "项目周会", "季度总结"), themes(list));
        // Of the three base rooms, the first has not started, the last has ended and the middle
        // one is running, which is the one tapped.
        assertEquals(R.mipmap.state_not_start, stateIcon(list, 1));
        assertEquals(R.mipmap.state_has_ended, stateIcon(list, 3));
        tap(list, 2);
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("8001", room.getStringExtra("cucm_username"));
        assertEquals("1001", room.getStringExtra("join_number"));
        assertEquals("1234", room.getStringExtra("join_pin"));
    }

    static int stateIcon(ListView list, int position) {
        ImageView icon = list.getAdapter().getView(position, null, list).findViewById(R.id.img_meeting_state);
        // Compares the resource id the icon's drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Creates rooms of 8001 inviting those users; returns the number of the last. */
    static String rooms(StandInServer server, int count, String users) {
        // The result stays null when count is 0. Otherwise it is the "aliases" value of the last
        // created room.
        String number = null;
        for (int i = 0; i < count; i++) {
            number = server.create(Map.of("conference_theme", "例会" + i, "cucm", "8001", "admin_id", "1", "number", "2", "users", users,
                    "start_time", "2099-01-01 10:00:00", "end_time", "2099-01-01 11:00:00")).get("aliases").getAsString();
        }
        return number;
    }

    /** The text of the list's header (position 0) or footer (its last position). */
    static String label(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Pulls the list down (refresh) or up (load more) until its header or footer says it is loading,
     * looked at before the reply can come.
     */
    static void pull(ListView list, boolean down) {
        // A drag from y 100 to 300 pulls down and one from 300 to 100 pushes up. The label is read
        // straight after the drag, before a reply can change it back. Up to 20 tries are made, 50
        // ms apart.
        for (int i = 0; i < 20; i++) {
            drag(list, down ? 100 : 300, down ? 300 : 100);
            if (label(list, down ? 0 : list.getAdapter().getCount() - 1).startsWith("正在")) {
                return;
            }
            idleFor(50);
        }
        throw new AssertionError("the list did not start loading");
    }

    @Test
    public void pagesOfTwentyEndRefreshLoadMoreAndComeBackToTheFirst() {
        signedIn();
        // 17 new rooms plus the 3 base rooms make 20, exactly one page.
        rooms(server, 17, "");
        ActivityController<MyMeetingRoomActivity> screen = Robolectric.buildActivity(MyMeetingRoomActivity.class).setup();
        ListView list = open(screen.get(), 20);
        pull(list, false);
        // Loading more after a full page finds nothing, and the footer at position 21 (header plus
        // 20 rows) returns to its idle text.
        await("no more rooms", () -> "上拉加载更多".equals(label(list, 21)));

        rooms(server, 3, "");
        // Three more rooms make 23. Restarting reloads only the first page: the 20 newest rooms,
        // all with the 例会 theme since they start latest, so index 19 is one too. The second page
        // then adds 3, ending with the oldest base room at index 22.
        screen.pause().stop().restart().resume();
        await("first page, now only 例会", () -> list.getAdapter().getCount() == 22 && themes(list).get(19).startsWith("例会"));
        pull(list, false);
        await("second page", () -> list.getAdapter().getCount() == 25);
        assertEquals("季度总结", themes(list).get(22));

        server.create(Map.of("conference_theme", "新例会", "cucm", "8001", "admin_id", "1", "number", "2",
                "start_time", "2099-02-01 10:00:00", "end_time", "2099-02-01 11:00:00"));
        pull(list, true);
        // The new room starts latest, so it comes first, and a refresh drops back to a single page
        // (22 = 20 + 2).
        await("refreshed", () -> list.getAdapter().getCount() == 22 && themes(list).get(0).equals("新例会"));
    }

    /**
     * A refresh ends whatever comes back: on a screen opened offline it loads the rows, and once the
     * entries are gone it empties the list.
     */
    static void refreshEndsWhateverComesBack(Class<? extends Activity> screen, int listId, JsonArray entries, int rows) {
        // The network flag is off only while the screen starts, so the first load does nothing and
        // the manual pull has to fill the list.
        Default.Network = false;
        Activity activity = start(screen); // nothing loaded
        Default.Network = true;
        ListView list = activity.findViewById(listId);
        drag(list, 100, 300);
        await(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
        assertEquals("下拉刷新", label(list, 0));

        // Empties the server's own array, so the next refresh gets an empty reply, which must
        // still end the refresh and clear the rows.
        while (!entries.isEmpty()) {
            entries.remove(0);
        }
        pull(list, true);
        await("emptied", () -> list.getAdapter().getCount() == 2 && "下拉刷新".equals(label(list, 0)));
    }

    @Test
    public void aRefreshEndsWhateverComesBack() {
        signedIn();
        refreshEndsWhateverComesBack(MyMeetingRoomActivity.class, R.id.meeting_list, server.data.getAsJsonArray("rooms"), 3);
    }

    @Test
    public void aFailedLoadMoreIsAskedAgain() throws Exception {
        signedIn();
        rooms(server, 17, "");
        ListView list = open(20);
        server.close();
        pull(list, false);
        awaitToast("网络连接错误，请检查后重试。");
        server = new StandInServer();
        // A fresh server holds the 3 base rooms plus 22, so 25 in all. The retry must ask for page
        // two again, which adds the remaining 5 rows (27 = 25 + 2).
        rooms(server, 22, ""); // 25 rooms again
        pull(list, false);
        await("second page", () -> list.getAdapter().getCount() == 27);
    }

    @Test
    public void tapActsByState() {
        signedIn();
        ListView list = open(3);
        tap(list, 1);
        // A room that has not started toasts only after waiting. An ended room toasts at once, and
        // neither starts a screen.
        awaitToast("该会议未开始,请稍后...");
        tap(list, 3);
        assertEquals("该会议已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void longPressEditsAndDeletes() {
        signedIn();
        ListView list = open(3);
        longPress(list, 1, "编辑");
        CreateMeetingActivity edit = follow(CreateMeetingActivity.class);
        assertEquals("编辑会议", text(edit, R.id.textView));
        ((EditText) edit.findViewById(R.id.meeting_title)).setText("产品评审(改)");
        click(edit, R.id.save_cf);
        await("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // List row 1 is the second entry of the server's array, since the list shows the newest
        // room first.
        assertEquals("产品评审(改)", server.data.getAsJsonArray("rooms").get(1).getAsJsonObject().get("conference_theme").getAsString());

        longPress(list, 3, "删除");
        // Deleting the third row leaves two rows in the list (count 4) and two entries on the
        // server.
        await("deleted", () -> list.getAdapter().getCount() == 4);
        assertEquals(2, server.data.getAsJsonArray("rooms").size());
    }

    /** WeChat gets the room's title, text and NumParser-coded link; skip closes the dialog. */
    @Test
    public void sharesTheRoomLink() {
        signedIn();
        ListView list = open(3);
        longPress(list, 2, "分享");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.share_wechat).performClick());
        // Sharing starts a chooser that wraps a text intent. Its text begins with the room number
        // and owner and ends with a link whose "c" is NumParser.toSerialCode(1).
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("云会议室:1001\n8001邀请您视频会议"));
        assertTrue(text, text.endsWith("\nhttp://www.share-host.example/ConferenceShare.html?c=" + NumParser.toSerialCode(1)));
        assertEquals("WEIXIN 分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        longPress(list, 2, "分享");
        // The second share builds a new dialog, and skip closes it without starting anything.
        ShareDialog again = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.findViewById(R.id.share_skip).performClick());
        assertFalse(again.isShowing());
    }
}
