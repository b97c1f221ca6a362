/*
 * Bottom-tab host that swaps fragments in the R.id.frame container as the tab selection changes.
 * InitView checks the meeting-room tab, picks up any address-book fragment already in the
 * container and calls showFragment(1). Each onResume sets the tab listener, which resets all tab
 * text colors, highlights the chosen tab and calls showFragment. Only index 2 has a fragment; the
 * other indexes just hide the address book. Back must be pressed twice within two seconds to exit.
 */
package com.wellatix.conference.vm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.base.BaseActivity;
import com.wellatix.conference.vm.fragment.AddressBookFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 会议室
 */
public class HomeActivity extends BaseActivity {
	private AddressBookFragment addressbook_fragment;
	private RadioGroup home_menu;
	private RadioButton the_meeting_room, address_book, personal_center;
	private FragmentManager fragmentManager;
	/**
	 * Reassigned on every showFragment call; each transaction is committed before the next one
	 * starts.
	 */
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckedChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化
	 */
	private void InitView() {
		home_menu = (RadioGroup) findViewById(R.id.home_menu);
		the_meeting_room = (RadioButton) findViewById(R.id.the_meeting_room);
		// Checked before any listener is set, so this initial selection triggers no tab switch.
		the_meeting_room.setChecked(true);
		address_book = (RadioButton) findViewById(R.id.address_book);
		personal_center = (RadioButton) findViewById(R.id.personal_center);
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// Reuses an address-book fragment the manager already holds in R.id.frame, so showFragment
		// shows it instead of adding a second copy.
		addressbook_fragment = (AddressBookFragment) fragmentManager.findFragmentById(R.id.frame);
		showFragment(1);
	}

	/**
	 * 选中底栏的判断
	 */
	private void CheckedChange() {
		// Set on every onResume; each call replaces the previous listener, so only one is active.
		home_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All three tab labels return to the ashen color first, leaving only the chosen
				// tab highlighted.
				resetLinear();
				switch (checkedId) { 
				case R.id.the_meeting_room:
					the_meeting_room.setTextColor(getResources().getColor(R.color.the_new_color));
					showFragment(1);
					break;
				case R.id.address_book:
					address_book.setChecked(true);
					address_book.setTextColor(getResources().getColor(R.color.the_new_color));
					showFragment(2);
					break;
				case R.id.personal_center:
					personal_center.setChecked(true);
					personal_center.setTextColor(getResources().getColor(R.color.the_new_color));
					showFragment(3);
					break;
				}
			}
		});
	}

	/**
	 * 重置底栏字体颜色
	 */
	public void resetLinear() {
		the_meeting_room.setTextColor(getResources().getColor(R.color.ashen));
		address_book.setTextColor(getResources().getColor(R.color.ashen));
		personal_center.setTextColor(getResources().getColor(R.color.ashen));
	}

	public void showFragment(int index) {
		ft = fragmentManager.beginTransaction();
		// Hiding first means that indexes 1 and 3, which have no case, leave the container with no
		// visible fragment.
		hideFragments(ft);
		switch (index) {
		case 2:
			// The address book is created and added on first use only; later selections show the
			// existing instance.
			if (addressbook_fragment == null) {
				addressbook_fragment = new AddressBookFragment();
				ft.add(R.id.frame, addressbook_fragment);
			} else {
				ft.show(addressbook_fragment);
			}
			break;
		}
		ft.commit();
	}

	/**
	 * 隐藏这个fragment
	 * 
	 * @param transaction
	 */
	public void hideFragments(FragmentTransaction transaction) {
		if (addressbook_fragment != null) {
			transaction.hide(addressbook_fragment);
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same double-back rule as GuideActivity: a second press within 2000 ms of the prompt
			// exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				promptExit(true);
				return super.onKeyDown(keyCode, event);
			}
			return false;
		}
		return false;
	}
}
