/*
 * Lists the size choices for a conference template, showing each integer in the given list with
 * the suffix 方; rows reuse their view through a ViewHolder kept in the view's tag.
 */
package com.wellatix.conference.vm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatix.conference.vm.R;

import java.util.List;

/**
 * 作用：选择会议模板对应的规格界面
 */
public class ConferenceNumberAdapter extends BaseAdapter {
    private List<Integer> list;
    private Context context;
    private LayoutInflater inflater;

    public ConferenceNumberAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_fs_item, parent, false);
            viewHolder.item_fs = (TextView) view.findViewById(R.id.item_fs);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The value 25 is shown as "25方". The text is set on every call, so a recycled row never
        // keeps an old value.
        viewHolder.item_fs.setText(String.valueOf(list.get(i)) + "方");


        return view;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply positions.
        return i;
    }

    class ViewHolder {
        TextView item_fs;
    }
}
