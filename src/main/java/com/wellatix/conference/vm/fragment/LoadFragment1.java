/*
 * First guide page: it inflates the shared guide layout and shows the image from getImage. The
 * other guide pages override getImage and reuse this view setup.
 */
package com.wellatix.conference.vm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellatix.conference.vm.R;

/**
 * 引导页第一页
 */
public class LoadFragment1 extends Fragment {

	/**
	 * 本页的图片
	 */
	protected int getImage() {
		return R.mipmap.guide_1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_load, container, false);
		((ImageView) view.findViewById(R.id.load_img)).setImageResource(getImage());
		return view;
	}
}
