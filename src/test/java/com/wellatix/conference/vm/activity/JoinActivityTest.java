/*
 * Tests the join form. Each test fills the number and PIN fields and presses the join button, then
 * checks either the meeting-room intent that starts or the toast that refuses the room.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class JoinActivityTest extends AppTestBase {

    /**
     * Text is set as given, empty strings included, so the form's own empty-field check is
     * exercised.
     */
    static void join(JoinActivity activity, String number, String pin) {
        ((EditText) activity.findViewById(R.id.join_cf_number)).setText(number);
        ((EditText) activity.findViewById(R.id.join_cf_pin)).setText(pin);
        click(activity, R.id.join_cf_button);
    }

    /** A running room's number and PIN open the meeting room. */
    @Test
    public void joinsARunningRoom() {
        signedIn("8002", "李娜");
        JoinActivity activity = start(JoinActivity.class);
        join(activity, "1001", "5678");
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("1001", room.getStringExtra("join_number"));
        assertEquals("5678", room.getStringExtra("join_pin"));
        // The signed-in user is 8002, yet "cucm_username" is 8001, so that extra comes from the
        // room's owner, not from the user joining.
        assertEquals("8001", room.getStringExtra("cucm_username"));
    }

    @Test
    public void refusesEmptyNotStartedEndedAndUnknownRooms() {
        signedIn("8002", "李娜");
        JoinActivity activity = start(JoinActivity.class);
        join(activity, "", "5678");
        // The empty-number toast is read at once, so this check runs before any request. The later
        // refusals use awaitToast because they depend on the server's reply.
        assertEquals("会议号不能为空", ShadowToast.getTextOfLatestToast());
        join(activity, "1002", "6789");
        awaitToast("该会议还未开始,请稍后再进");
        join(activity, "1003", "7890");
        awaitToast("该会议已结束");
        join(activity, "9999", "1234");
        awaitToast("会议室不存在");
        // No refused attempt starts the meeting room.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
