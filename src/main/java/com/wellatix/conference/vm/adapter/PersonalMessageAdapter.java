/*
 * Fills meeting rows from PersonalBean.VmrMessage items, reusing inflated rows through a
 * ViewHolder kept in each view's tag. For each item it maps the numeric conference state to an
 * icon, a label and a colour. It then shows the theme, aliases and start time. Any exception
 * during binding is logged, and the row is returned as far as it was bound.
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
import com.wellatix.conference.vm.bean.PersonalBean;
import com.wellatix.conference.vm.util.Logging;

import java.util.List;

public class PersonalMessageAdapter extends BaseAdapter{
	
	private Context mContext;

	private List<PersonalBean.VmrMessage> list;

	private LayoutInflater inflater;
	
	public PersonalMessageAdapter(Context mcontext, List<PersonalBean.VmrMessage> list) {

		this.mContext = mcontext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		
		ImageView img_meeting_state;
		TextView  meeting_title_text;
		TextView  meeting_number;
		TextView  meeting_time;
		TextView  meeting_state_text;
		ImageView img_meeting_join;
		LinearLayout meeting_join;
	}

	public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder holder = null;

		// findViewById runs only when a row is first inflated; recycled rows get their views back
		// from the tag.
		if (view == null) {
			
			holder = new ViewHolder();
			// Passing the parent with false applies its layout params without attaching the row,
			// since ListView adds the row itself.
			view = inflater.inflate(R.layout.meeting_list_item, parent, false);
			
			holder.img_meeting_state = (ImageView) view.findViewById(R.id.img_meeting_state);
			holder.meeting_title_text= (TextView) view.findViewById(R.id.meeting_title_text);
			holder.meeting_number = (TextView) view.findViewById(R.id.meeting_number);
			holder.meeting_time = (TextView) view.findViewById(R.id.meeting_time);
			holder.meeting_state_text = (TextView) view.findViewById(R.id.meeting_state_text);
			holder.img_meeting_join = (ImageView) view.findViewById(R.id.img_meeting_join);
			holder.meeting_join = (LinearLayout) view.findViewById(R.id.meeting_join);
			
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
		}
		
		
		// A null entry skips all binding, so the recycled view is returned with whatever content
		// it last held.
		PersonalBean.VmrMessage vmrMessage = list.get(position);

		
		if(vmrMessage != null){
			try{
				
				// State 0 is not started, 1 is in progress and 2 is ended; 0 and 2 share the
				// background_seal colour while 1 uses green. Any other value leaves the icon,
				// label and colour from the row's previous use.
				if(vmrMessage.conference_management.state == 0){
					holder.img_meeting_state.setImageResource(R.mipmap.state_not_start);
					holder.meeting_state_text.setText("未开始");
					holder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.background_seal));
				}else if(vmrMessage.conference_management.state == 1){
					
					holder.img_meeting_state.setImageResource(R.mipmap.state_in_use);
					holder.meeting_state_text.setText("进行中");
					holder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.green));
				}else if(vmrMessage.conference_management.state == 2){
					
					holder.img_meeting_state.setImageResource(R.mipmap.state_has_ended);
					holder.meeting_state_text.setText("已结束");
					holder.meeting_state_text.setTextColor(mContext.getResources().getColor(R.color.background_seal));
				}
				
				holder.meeting_title_text.setText(vmrMessage.conference_management.conference_theme);
				holder.meeting_number.setText(vmrMessage.conference_management.aliases);
				holder.meeting_time.setText(vmrMessage.conference_management.start_time);
				
			}catch(Exception e){
				// Catches any failure in binding; for example, a null conference_management throws
				// at the first state check. The remaining fields then keep their earlier text, and
				// the error goes only to the log.
				Logging.writeLog(getClass(), e);
			}
	  }
		

		return view;
	} 
	
	
}
