package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import org.junit.Test;

public class LiveListActivityTest extends AppTestBase {

    /** J7: the running rooms are listed; a tap joins with the guest PIN; the create entry opens the create screen. */
    @Test
    public void listsLiveRoomsAndJoinsAsGuest() {
        signedIn();
        LiveListActivity activity = start(LiveListActivity.class);
        RecyclerView list = activity.findViewById(R.id.live_list);
        await("live rooms", () -> list.getChildCount() == 1);
        assertEquals("项目周会", ((TextView) list.getChildAt(0).findViewById(R.id.meetingt_title_tv)).getText().toString());
        assertEquals("1001", ((TextView) list.getChildAt(0).findViewById(R.id.meetingt_number_tv)).getText().toString());

        list.getChildAt(0).performClick();
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("1001", room.getStringExtra("join_number"));
        assertEquals("5678", room.getStringExtra("join_pin"));

        click(activity, R.id.create_live);
        assertFalse(next(CreateMeetingActivity.class).hasExtra("management"));
    }
}
