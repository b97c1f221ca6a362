/*
 * Builds a drop-down menu about half the screen wide with two rows, instant call and reservation
 * meeting. Each row forwards its tap to a caller callback and then dismisses the popup. The
 * constructor must run first because it inflates the add_popup_dialog layout and caches both rows.
 * showPopupWindow toggles visibility under an anchor view.
 */
package com.wellatix.conference.vm.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellatix.conference.vm.R;

public class MenuPopWindow extends PopupWindow {
	private View conentView;
	private LinearLayout instant_call;
	private LinearLayout reservation_meeting;

	/**
	 * 构造函数
	 **/
	public MenuPopWindow(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_popup_dialog, null);
		// Width becomes half the screen minus 50 px: a 1080 px screen gives 540 - 50 = 490 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 - 50);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景和动画效果
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);

		instant_call = (LinearLayout) conentView.findViewById(R.id.instant_call);
		reservation_meeting = (LinearLayout) conentView.findViewById(R.id.reservation_meeting);
	}


	public void InstantCallClick(final MenuCallback menuCallback) {
		instant_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuCallback.OnCallback();
				// The dismiss comes after the callback, so the menu closes even when the callback
				// starts another screen.
				dismiss();
			}
		});
	}

	public void ReservationMeetingClick(final MenuCallback menuCallback) {
		reservation_meeting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuCallback.OnCallback();
				dismiss();
			}
		});
	}

	/**
	 * 显示popupWindow
	 *
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// A call while the popup is showing closes it. Otherwise the x offset is half the anchor's
		// layout-param width (integer division) and the y offset is 18 px.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
		} else {
			this.dismiss();
		}
	}

	public interface MenuCallback {
		void OnCallback();
	}
}
