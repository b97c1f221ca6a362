/*
 * Builds a drop-down popup holding a list view of meeting participants. It is sized to a third of
 * the screen plus 50 px and uses its own animation style, AnimationPreview2. The list and adapter
 * fields are public, so whoever holds the popup manages the list content. showPopupWindow toggles
 * the popup under an anchor view.
 */
package com.wellatix.conference.vm.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.adapter.Participants_Adapter;

public class ParticipantsPopWindow extends PopupWindow {
    private View conentView;
    public ListView participants_list;
    /**
     * The constructor binds this field to the list using whatever value it holds at that moment.
     * Assigning the field later does not rebind the list; a new adapter has to be set on
     * participants_list directly.
     */
    public Participants_Adapter adapter;

    /**
     * 构造函数
     **/
    public ParticipantsPopWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.participants_popup_dialog, null);
        // A 1080 px screen gives 1080 / 3 + 50 = 410 px of popup width.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 3 + 50);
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
        this.setAnimationStyle(R.style.AnimationPreview2);

        participants_list = (ListView) conentView.findViewById(R.id.participants_list);
        participants_list.setAdapter(adapter);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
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
