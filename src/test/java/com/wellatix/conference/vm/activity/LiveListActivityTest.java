package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import java.util.Map;
import org.junit.Test;

public class LiveListActivityTest extends AppTestBase {

    /** The running rooms are listed; a tap joins with the guest PIN; the create entry opens the create screen. */
    @Test
    public void listsLiveRoomsAndJoinsAsGuest() {
        signedIn();
        // The extra room starts in the past and ends far in the future, so it counts as running,
        // and it has no introduction field, which makes it the second row with its detail text
        // hidden.
        server.create(Map.of("conference_theme", "临时会", "cucm", "8001", "admin_id", "1", "number", "2",
                "start_time", "2000-01-01 10:00:00", "end_time", "2099-01-01 11:00:00"));
        LiveListActivity activity = start(LiveListActivity.class);
        RecyclerView list = activity.findViewById(R.id.live_list);
        await("live rooms", () -> list.getChildCount() == 2);
        assertEquals("项目周会", ((TextView) list.getChildAt(0).findViewById(R.id.meetingt_title_tv)).getText().toString());
        assertEquals("1001", ((TextView) list.getChildAt(0).findViewById(R.id.meetingt_number_tv)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.meetingt_detils_tv).getVisibility());

        // The row of the room without an introduction, recycled for one that has it, shows it.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // One fresh holder is bound first to the row whose detail is hidden and then to row 0. The
        // detail view must be shown again, so binding has to set visibility both ways, not only
        // hide it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        assertShown(row.itemView.findViewById(R.id.meetingt_detils_tv));

        list.getChildAt(0).performClick();
        Intent room = next(MeetingRoomActivity.class);
        assertEquals("1001", room.getStringExtra("join_number"));
        // The tap joins room 1001 with PIN 5678, the same guest PIN the join tests use.
        assertEquals("5678", room.getStringExtra("join_pin"));

        click(activity, R.id.create_live);
        // Started from this list, the create screen gets no "management" extra.
        assertFalse(next(CreateMeetingActivity.class).hasExtra("management"));
    }
}
