/*
 * Binds a list of conference participants to rows, each showing a name and two image buttons that
 * mute/unmute or disconnect that participant through the WellaTixManager. Both buttons act only
 * when the username passed in equals cucm, the value stored under the "name" preference. Server
 * replies arrive through IStatusResponse callbacks, which update the shared participants list. A
 * successful disconnect removes the entry and calls notifyDataSetChanged, so every row is rebuilt
 * and its listeners rebound.
 */
package com.wellatix.conference.vm.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.sdk.WellaTixManager;
import com.wellatix.conference.vm.sdk.lib.IStatusResponse;
import com.wellatix.conference.vm.sdk.lib.Participant;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class Participants_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Participant> participants;
	private WellaTixManager wellatix;
	private String username;
	private String cucm ;

	public Participants_Adapter(Context context,
			ArrayList<Participant> participants, WellaTixManager wellatix,String username) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.participants = participants;
		this.wellatix = wellatix;
		this.username = username;
		// Read once here, so a later change to the stored "name" value is not seen until a new
		// adapter is built.
		this.cucm = SharedPreferencesUtil.GetValueString(context, "name");
	}

	public int getCount() {
		return participants.size();
	}

	public Object getItem(int position) {
		return participants.get(position);
	}

	@SuppressWarnings("deprecation")
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView texturi;
		ImageView muteaudio;
		ImageView disconnect;
		LinearLayout line_control;
	}

	/**
	 * Listeners are reattached on every call, so a recycled row always acts on the position it
	 * currently shows. After a removal, notifyDataSetChanged reruns this method and the captured
	 * positions follow the shifted list.
	 */
	public View getView(final int position, View view, final ViewGroup parent) {
		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.participants_list, parent, false);

			holder.texturi = (TextView) view.findViewById(R.id.texturi);
			holder.muteaudio = (ImageView) view.findViewById(R.id.mute);
			holder.disconnect = (ImageView) view.findViewById(R.id.hang_up);
			holder.line_control = (LinearLayout) view
					.findViewById(R.id.line_control);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The icon follows the last state confirmed by a successful callback: isMuted true selects
		// mute_not and false selects mute_yes, matching what the click handler shows.
		if (participants.get(position).isMuted == true) {
			holder.muteaudio.setImageResource(R.mipmap.mute_not);
		} else {
			holder.muteaudio.setImageResource(R.mipmap.mute_yes);
		}
		
		// An empty display name falls back to the participant's uri; a null displayName throws
		// here.
		if(!participants.get(position).displayName.equals("")){
			holder.texturi.setText(participants.get(position).displayName);
		}else{
			holder.texturi.setText(participants.get(position).uri);
		}

		mute(holder.muteaudio, position);
		Disconnect(holder.disconnect, position);

		return view;
	}

	private void Disconnect(ImageView disconnect, final int position) {
		disconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {

				// The toast appears only when username is null; a non-null username that differs
				// from cucm makes the click do nothing.
				if(username != null){
					if(username.equals(cucm)){
						// The Participant object is captured, not the index, so the callback
						// removes that exact entry even if the list has changed before the reply
						// arrives.
						final Participant participant = participants.get(position);
						wellatix.disconnectParticipant(participant,
								new IStatusResponse() {
					
									@Override
									public void response(ServiceResponse response) {
					
										// Any response other than Ok leaves the list and the row
										// as they are.
										if (response == ServiceResponse.Ok) {
											participants.remove(participant);
											notifyDataSetChanged();
					
											Log.i("Wellatix", "disconnectParticipant=移除用户成功!");
										}
									}
								});
					}
				}else{
					Toast.makeText(context, "您不是主持人", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void mute(ImageView mute, final int position) {
		mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				
				if(username != null){
					
				if(username.equals(cucm)){
				// The icon is swapped at once, before the server replies, while isMuted changes
				// only on Ok. After a failed request, the next getView redraws the icon from the
				// unchanged flag.
				final ImageView img = (ImageView) clicked;
				if (participants.get(position).isMuted == false) {
					img.setImageResource(R.mipmap.mute_not);
					wellatix.muteParticipant(participants.get(position),
							new IStatusResponse() {

								public void response(ServiceResponse response) {

									if (response == ServiceResponse.Ok) {
										participants.get(position).isMuted =true;
										Log.i("TAG", "静音");
									}
								}
							});
				} else {
					img.setImageResource(R.mipmap.mute_yes);
					wellatix.unMuteParticipant(participants.get(position),
							new IStatusResponse() {

								public void response(ServiceResponse response) {
									if (response == ServiceResponse.Ok) {
										participants.get(position).isMuted =false;
										Log.i("TAG", "解除静音");
									}
								}
							});
				}
				}
				}else{
					Toast.makeText(context, "您不是主持人", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
