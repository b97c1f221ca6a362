/*
 * Builds the narrow in-meeting menu popup with five tappable rows (add user, mute all, speaker,
 * hang up, camera switch) and forwards each tap to a callback the caller supplies. The constructor
 * inflates the layout, sizes the window to a fraction of the screen width and caches every row, so
 * the registration methods work only after construction. Only the hang-up row dismisses the menu
 * after its callback; the other rows leave it open. The two icon views are public, so the holder
 * of the popup can reach them directly.
 */
package com.wellatix.conference.vm.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellatix.conference.vm.R;

public class MeetingMenuPopWindow extends PopupWindow {
    private View conentView;
    private LinearLayout user_add;
    private LinearLayout mute_all_yes;
    private LinearLayout speaker;
    private LinearLayout call_end;
    private LinearLayout camera_switch;
    /**
     * Icon views inside the mute-all and speaker rows. Nothing in this class changes their images,
     * so any state shown on them is set from outside.
     */
    public ImageView mute_all;
    public ImageView speaker_img;

    /**
     * 构造函数
     **/
    public MeetingMenuPopWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.meetingmenu_popup_dialog, null);
        // Width is one sixth of the screen minus 50 px: a 1080 px screen gives 180 - 50 = 130 px.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 6 - 50);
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

        // Rows are looked up once here. If an id is missing from the layout, findViewById returns
        // null and the matching registration method throws when it is called.
        user_add = (LinearLayout) conentView.findViewById(R.id.user_add);
        mute_all_yes = (LinearLayout) conentView.findViewById(R.id.mute_all_yes);
        speaker = (LinearLayout) conentView.findViewById(R.id.speaker);
        call_end = (LinearLayout) conentView.findViewById(R.id.call_end);
        camera_switch = (LinearLayout) conentView.findViewById(R.id.camera_switch);
        mute_all = (ImageView) conentView.findViewById(R.id.mute_all);
        speaker_img = (ImageView) conentView.findViewById(R.id.speaker_img);
    }

    public void UserAdd(final MeetingMenuCallback menuCallback) {
        // Each registration replaces any earlier listener on its row, since a view keeps a single
        // click listener.
        user_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
            }
        });
    }

    public void Speaker(final MeetingMenuCallback menuCallback) {//扬声器
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
            }
        });
    }

    public void Mute(final MeetingMenuCallback menuCallback) {//静音
        mute_all_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
            }
        });
    }

    public void CallEnd(final MeetingMenuCallback menuCallback) {//挂断
        call_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
                // Hang-up is the only row that also closes the menu, and it does so after the
                // callback has run.
                dismiss();
            }
        });
    }

    public void CameraSwitch(final MeetingMenuCallback menuCallback) {//前后摄
        camera_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Same toggle as the other popups: show 18 px below the anchor, shifted right by half its
        // layout-param width, or dismiss if already showing.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    public interface MeetingMenuCallback {
        void OnCallback();
    }
}
