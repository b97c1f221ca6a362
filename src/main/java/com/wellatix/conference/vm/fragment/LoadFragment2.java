/*
 * Second guide page; only the image differs from the parent.
 */
package com.wellatix.conference.vm.fragment;

import com.wellatix.conference.vm.R;

/**
 * 引导页第二页
 */
public class LoadFragment2 extends LoadFragment1 {

	@Override
	protected int getImage() {
		return R.mipmap.guide_2;
	}
}
