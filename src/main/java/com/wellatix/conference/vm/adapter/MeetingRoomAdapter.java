/*
 * ListView adapter for conference management entries, showing each one's state, theme, alias and
 * start time. getView reuses a ViewHolder stored in the row's tag and maps the numeric state to an
 * icon, label and text color: 0 is not started (gray), 1 is in progress (green), and 2 is ended
 * (gray).
 */
package com.wellatix.conference.vm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.CompanyConference;

import java.util.List;

public class MeetingRoomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; getCount and getView read it on each call, so changes show after
     * notifyDataSetChanged.
     */
    private List<CompanyConference.Management> list;
    private LayoutInflater inflater;
    private int showTimes = 0;

    public MeetingRoomAdapter(Context context, List<CompanyConference.Management> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when the ListView offers no view to recycle; otherwise the holder
        // in its tag is reused, so every bound widget has to be set on each call.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.meeting_list_item, parent, false);
            viewHolder.img_meeting_state = (ImageView) view.findViewById(R.id.img_meeting_state);
            viewHolder.meeting_title_text = (TextView) view.findViewById(R.id.meeting_title_text);
            viewHolder.meeting_number = (TextView) view.findViewById(R.id.meeting_number);
            viewHolder.meeting_time = (TextView) view.findViewById(R.id.meeting_time);
            viewHolder.meeting_state_text = (TextView) view.findViewById(R.id.meeting_state_text);
            viewHolder.img_meeting_join = (ImageView) view.findViewById(R.id.img_meeting_join);
            viewHolder.meeting_join = (LinearLayout) view.findViewById(R.id.meeting_join);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only states 0, 1 and 2 set the icon, label and color. Each entry's management object is
        // read directly, so it must be non-null.
        if (list.get(i).management.state == 0) {
            viewHolder.img_meeting_state.setImageResource(R.mipmap.state_not_start);
            viewHolder.meeting_state_text.setText("未开始");
            viewHolder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (list.get(i).management.state == 1) {
            viewHolder.img_meeting_state.setImageResource(R.mipmap.state_in_use);
            viewHolder.meeting_state_text.setText("进行中");
            viewHolder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (list.get(i).management.state == 2) {
            viewHolder.img_meeting_state.setImageResource(R.mipmap.state_has_ended);
            viewHolder.meeting_state_text.setText("已结束");
            viewHolder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.gray));
        }


        viewHolder.meeting_title_text.setText(list.get(i).management.conference_theme);
        // The number view shows the entry's aliases field.
        viewHolder.meeting_number.setText(list.get(i).management.aliases);
        viewHolder.meeting_time.setText(list.get(i).management.start_time);

        if (i == 0 && showTimes == 0) {
        }

        return view;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView img_meeting_state;
        TextView meeting_title_text;
        TextView meeting_number;
        TextView meeting_time;
        TextView meeting_state_text;
        ImageView img_meeting_join;
        LinearLayout meeting_join;
    }


}
