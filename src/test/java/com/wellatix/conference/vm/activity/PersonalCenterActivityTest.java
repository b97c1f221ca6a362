/*
 * Drives PersonalCenterActivity through Robolectric against the test server's seeded data. open
 * waits until the message list's adapter holds the expected number of rows, and number reads the
 * conference number of one row. The tests then tap, long-press, pull and restart the screen, and
 * they check the toasts, the next launched intent and the server's messages. The refresh and
 * paging checks reuse the static helpers of MyMeetingRoomActivityTest.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.PersonalBean;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PersonalCenterActivityTest extends AppTestBase {

    static ListView open(int rows) {
        return open(start(PersonalCenterActivity.class), rows);
    }

    static ListView open(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.message_list);
        // The adapter holds two items more than there are invitations, and the invitations sit at
        // positions 1 to rows. For example, 3 invitations give a count of 5, and with 20 rows
        // position 21 carries the footer label.
        await(rows + " invitations", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
        return list;
    }

    static String number(ListView list, int position) {
        // The cast to PersonalBean.VmrMessage fits the invitation rows only, that is positions 1
        // to rows.
        return ((PersonalBean.VmrMessage) list.getAdapter().getItem(position)).message.conference_num;
    }

    /** The invitations addressed to me; tapping a running one joins it as a guest. */
    @Test
    public void listsMyInvitationsAndJoinsARunningRoom() {
        signedIn("8002", "李娜");
        ListView list = open(3);
        assertEquals("1003", number(list, 1));
        assertEquals("1002", number(list, 2));
        assertEquals("1001", number(list, 3));
        tap(list, 3);
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("1001", room.getStringExtra("join_number"));
        assertEquals("5678", room.getStringExtra("join_pin"));
        assertEquals("8001", room.getStringExtra("cucm_username"));
    }

    @Test
    public void tapActsByStateAndLongPressDeletes() {
        signedIn("8002", "李娜");
        ListView list = open(3);
        // Position 2 (room 1002) has not started yet and position 1 (room 1003) has ended, so each
        // tap gives only a toast and opens no room.
        tap(list, 2);
        awaitToast("该会议还未开始,请稍后再进");
        tap(list, 1);
        assertEquals("该会议已结束", ShadowToast.getTextOfLatestToast());

        longPress(list, 1, "删除");
        // Deleting 1003 takes the count from 5 to 4, which puts 1002 at position 1, and leaves the
        // server's messages array with 4 entries.
        await("deleted", () -> list.getAdapter().getCount() == 4);
        assertEquals("1002", number(list, 1));
        assertEquals(4, server.data.getAsJsonArray("messages").size());
    }

    @Test
    public void aRefreshEndsWhateverComesBack() {
        signedIn("8002", "李娜");
        MyMeetingRoomActivityTest.refreshEndsWhateverComesBack(PersonalCenterActivity.class, R.id.message_list, server.data.getAsJsonArray("messages"), 3);
    }

    @Test
    public void theEndOfTheListIsToldAndComingBackShowsTheFirstPage() {
        signedIn("8002", "李娜");
        // Adds 17 invitations for 8002; together with the 3 already listed they make the 20 rows
        // that open waits for below.
        MyMeetingRoomActivityTest.rooms(server, 17, "8002");
        // The activity is built through a controller instead of start(), so that this same
        // instance can later be paused, stopped, restarted and resumed.
        ActivityController<PersonalCenterActivity> screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        ListView list = open(screen.get(), 20);
        // The pull finds nothing beyond the 20 rows, so the all-loaded toast appears and the
        // footer at position 21 keeps its pull-up label.
        MyMeetingRoomActivityTest.pull(list, false);
        awaitToast("数据加载完了。");
        assertEquals("上拉加载更多", MyMeetingRoomActivityTest.label(list, 21));

        String newest = MyMeetingRoomActivityTest.rooms(server, 7, "8002");
        // Coming back reloads the first page, so the newest of the 7 added rooms appears at
        // position 1, and the count of 22 is 20 rows plus 2.
        screen.pause().stop().restart().resume();
        await("first page again", () -> list.getAdapter().getCount() == 22 && newest.equals(number(list, 1)));
    }
}
