/*
 * Builds a full-width drop-down popup from the immediate_popup_dialog layout, which holds an input
 * field and a button, and lets the caller attach a callback to each of them. The constructor
 * inflates the layout, sizes and styles the window, and caches both views, so the two registration
 * methods work only after construction. Each callback runs first, and then the popup dismisses
 * itself. showPopupWindow either shows the popup under an anchor view or closes it.
 */
package com.wellatix.conference.vm.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.wellatix.conference.vm.R;

public class ImmeDiatePopWindow extends PopupWindow {
    private View conentView;
    private EditText join_number;
    private Button join_button;

    /**
     * 构造函数
     **/
    public ImmeDiatePopWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.immediate_popup_dialog, null);
        // Screen width in pixels from the default display, used unchanged so the popup spans the
        // whole screen.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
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
        join_number = (EditText) conentView.findViewById(R.id.join_number);
        join_button = (Button) conentView.findViewById(R.id.join_button);

    }


    public void InstantCallClick(final MenuCallback menuCallback) {
        // A view keeps a single click listener, so calling this again replaces the callback
        // registered earlier.
        join_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCallback.OnCallback();
                dismiss();
            }
        });
    }

    public void ReservationMeetingClick(final MenuCallback menuCallback) {
        join_button.setOnClickListener(new View.OnClickListener() {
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
        // A second call while the popup is visible closes it. The x offset is half the anchor's
        // layout-param width with integer division: 200 gives 100 px, WRAP_CONTENT (-2) gives -1
        // and MATCH_PARENT (-1) gives 0. The y offset is always 18 px below the anchor.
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
