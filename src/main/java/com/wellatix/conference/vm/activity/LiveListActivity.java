/*
 * Lists the conferences that are live now and lets the user join one as a guest. onCreate sets up
 * the RecyclerView and at once requests the live list through UserDAO. The reply replaces the list
 * field and builds a fresh MeetingListAdapter whose item clicks index into that same list. A click
 * then asks ConferenceDAO for that room's guest pin and starts MeetingRoomActivity with the
 * conference number and that pin. The title bar offers back and a jump to CreateMeetingActivity.
 */
package com.wellatix.conference.vm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.MeetingListAdapter;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.bean.ConferencePin;
import com.wellatix.conference.vm.bean.MeetingListBean;
import com.wellatix.conference.vm.dao.AbstractCallBack;
import com.wellatix.conference.vm.dao.ConferenceDAO;
import com.wellatix.conference.vm.dao.UserDAO;
import com.wellatix.conference.vm.util.Logging;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 会议直播列表: 点击以访客密码加入, 标题栏可创建会议
 */
public class LiveListActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView live_list;
	/**
	 * Holds the last live list received; the item click listener reads positions from it, so it
	 * must stay the list the adapter was built with.
	 */
	private List<MeetingListBean.LiveRecordBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		live_list = (RecyclerView) findViewById(R.id.live_list);
		live_list.setLayoutManager(new LinearLayoutManager(this));
		findViewById(R.id.back_live).setOnClickListener(this);
		findViewById(R.id.create_live).setOnClickListener(this);
		Logging.writeLog(getClass(), "1：直播列表界面");
		// The list is fetched only here, so returning from the create screen does not reload it;
		// onResume only reports to analytics.
		HttpMeetingList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_live:
			finish();
			break;
		case R.id.create_live:
			Logging.writeLog(getClass(), "2：跳转到创建会议界面");
			startActivity(new Intent(this, CreateMeetingActivity.class));
			break;
		}
	}

	// 获取直播列表
	private void HttpMeetingList() {
		UserDAO.HttpMeetingList(new AbstractCallBack<MeetingListBean>(getApplication()) {
			@Override
			public void doCallback(MeetingListBean bean) {
				// A null reply and a reply without a live_record list both count as no live rooms.
				// An empty list still builds an adapter and shows no rows, without the toast.
				if (bean != null && bean.getLive_record() != null) {
					list = bean.getLive_record();
					MeetingListAdapter adapter = new MeetingListAdapter(LiveListActivity.this, list);
					adapter.setOnItemClickListener(new MeetingListAdapter.OnItemClickListener() {
						@Override
						public void CallBack(int position) {
							// Negative positions are skipped so list.get is never called with an
							// index below zero.
							if (position >= 0) {
								joinLive(list.get(position).getConference_number());
							}
						}
					});
					live_list.setAdapter(adapter);
				} else {
					Toast.makeText(LiveListActivity.this, "暂无直播", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 取会议的访客密码后进入会议室
	 */
	private void joinLive(final String conference_number) {
		// No loading dialog is shown for this request, so there is nothing to dismiss, and
		// failures are left to the base callback.
		ConferenceDAO.HttpGetPin(conference_number, new AbstractCallBack<ConferencePin>(getApplication()) {
			@Override
			public void doCallback(ConferencePin pin) {
				if (pin != null) {
					Logging.writeLog(getClass(), "3：加入直播会议室");
					Intent intent = new Intent(LiveListActivity.this, MeetingRoomActivity.class);
					intent.putExtra("join_number", conference_number);
					intent.putExtra("join_pin", pin.guest_pin);
					startActivity(intent);
				} else {
					Toast.makeText(LiveListActivity.this, "会议室不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
