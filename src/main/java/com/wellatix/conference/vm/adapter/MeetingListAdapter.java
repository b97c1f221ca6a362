/*
 * Binds meeting records to RecyclerView rows and adds focus feedback to each row. Each bind fills
 * the title, introduction, location, number and start time from the record at that position, and
 * hides the introduction when it has no usable value. Every row is focusable: gaining focus
 * switches to the highlighted icon and orange background and scales the row up to 105% over one
 * second, and losing focus reverses both. Clicks are forwarded as adapter positions to an optional
 * listener set through setOnItemClickListener.
 */
package com.wellatix.conference.vm.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.bean.MeetingListBean;

import java.util.List;

/**
 * 作用：会议列表界面适配器
 */
public class MeetingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it on each call, so
     * callers that change it must notify the adapter.
     */
    public List<MeetingListBean.LiveRecordBean> list;

    public MeetingListAdapter(Context mContext, List<MeetingListBean.LiveRecordBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    //创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching it, since RecyclerView
        // attaches the view itself; only one view type is used.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_list, parent, false);

        return new ViewHolder(v);
    }


    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        //标题
        mHolder.mMeetingtTitleTv.setText(list.get(position).getTheme());
        //内容
        String introduce = list.get(position).getIntroduce();
        // The intro view is hidden when the value is null or the literal text "null", and shown
        // again otherwise, since a recycled row may have hidden it. The + ""
        // concatenations below would turn a null field into the text "null".
        if (introduce == null || introduce.equals("null")) {
            mHolder.mMeetingtDetilsTv.setVisibility(View.GONE);
        } else {
            mHolder.mMeetingtDetilsTv.setVisibility(View.VISIBLE);
        }
        mHolder.mMeetingtDetilsTv.setText(list.get(position).getIntroduce() + "");
        //会议地点
        mHolder.mMeetingtPlaceTv.setText(list.get(position).getLocation() + "");
        //会议号
        mHolder.mMeetingtNumberTv.setText(list.get(position).getConference_number() + "");
        //时间
        mHolder.mMeetingtTimeTv.setText(list.get(position).getStart_time() + "");
        // The listener is set on every bind, and setOnFocusChangeListener replaces the previous
        // one, so a recycled row does not collect listeners. It captures mHolder rather than the
        // position.
        mHolder.itemView.setFocusable(true);
        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHolder.mMeetingNowImg.setImageResource(R.mipmap.meeting_now);
                    mHolder.mItemLinear.setBackgroundColor(Color.parseColor("#F6A546"));
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Both axes scale together from 1.0 to 1.05 over 1000 ms with deceleration;
                    // the unfocus branch runs the mirror 1.05 to 1.0, so an unfocused row returns
                    // to normal size.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(mHolder.itemView, "scaleX", 1.0f, 1.05f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(mHolder.itemView, "scaleY", 1.0f, 1.05f);
                    animatorSet.setDuration(1000);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
                    animatorSet.start();
                } else {
                    mHolder.mMeetingNowImg.setImageResource(R.mipmap.meeting_now_w);
                    mHolder.mItemLinear.setBackgroundColor(Color.parseColor("#ff4d60ac"));
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(mHolder.itemView, "scaleX", 1.05f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(mHolder.itemView, "scaleY", 1.05f, 1.0f);
                    animatorSet.setDuration(1000);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
                    animatorSet.start();
                }
            }
        });

    }

    //统计数量
    @Override
    public int getItemCount() {
        return list.size();
    }


    //定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mItemLinear;
        private ImageView mMeetingNowImg;//正在进行图片
        private TextView mMeetingtTitleTv;//会议标题
        private TextView mMeetingtDetilsTv;//会议内容
        private ImageView mMeetingtPlaceImg;//会议地点图片
        private TextView mMeetingtPlaceTv;//会议地点内容
        private ImageView mMeetingtNumberImg;//会议号图片
        private TextView mMeetingtNumberTv;//会议号内容
        private ImageView mMeetingtTimeImg;//时间图片
        private TextView mMeetingtTimeTv;//时间内容


        /**
         * Looks up the row's views once and makes the whole row clickable.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mItemLinear = itemView.findViewById(R.id.item_linear);
            mMeetingNowImg = itemView.findViewById(R.id.meeting_now_img);
            mMeetingtTitleTv = itemView.findViewById(R.id.meetingt_title_tv);
            mMeetingtDetilsTv = itemView.findViewById(R.id.meetingt_detils_tv);
            mMeetingtPlaceImg = itemView.findViewById(R.id.meetingt_place_img);
            mMeetingtPlaceTv = itemView.findViewById(R.id.meetingt_place_tv);
            mMeetingtNumberImg = itemView.findViewById(R.id.meetingt_number_img);
            mMeetingtNumberTv = itemView.findViewById(R.id.meetingt_number_tv);
            mMeetingtTimeImg = itemView.findViewById(R.id.meetingt_time_img);
            mMeetingtTimeTv = itemView.findViewById(R.id.meetingt_time_tv);

            /*点击事件*/
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the adapter and can be
                // RecyclerView.NO_POSITION (-1) while an update is pending, so the listener may
                // receive -1.
                onItemClickListener.CallBack(getAdapterPosition());
            }
        }
    }


    /**
     * Stays null until setOnItemClickListener is called; clicks before that are ignored.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //定义内部接口，在recyclerview的ViewHolder中调用该接口方法
    public interface OnItemClickListener {
        void CallBack(int position);
    }


}
