/*
 * ListView with a text header and footer that fires refresh and load-more from finger drags. The
 * touch handler records where a press started and, on release, compares the vertical distance with
 * a fixed threshold. A downward pull at the top calls onRefresh; an upward push at the bottom
 * calls onLoadMore when loading more is enabled. The refreshing and loading flags block repeat
 * calls until stopRefresh or stopLoadMore resets them and restores the label, so the listener must
 * call those when done.
 */
package com.wellatix.conference.vm.view.Xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 上拉加载更多的ListView. 头部占第0项, 所以数据的位置要减1; 尾部只在允许加载更多时显示.
 */
public class WaterDropListView extends ListView {

	private static final int PULL_DISTANCE = 100;
	private final TextView header, footer;
	private IWaterDropListViewListener listener;
	private boolean refreshing, loading, pullLoadEnable;
	/**
	 * -1 marks that no press is being tracked; it is reset after every release.
	 */
	private float downY = -1;

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context, "下拉刷新");
		footer = label(context, "上拉加载更多");
		footer.setVisibility(View.GONE);
		// Added as non-selectable items so taps on the header or footer are not treated as data
		// rows.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		view.setText(text);
		return view;
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float distance = ev.getY() - downY;
			// downY >= 0 ignores a release with no recorded press, while a press at y 0 still
			// counts.
			if (listener != null && downY >= 0) {
				// Example: a press at y 200 and release at y 350 give 150, over the 100-pixel
				// threshold, so refresh fires if the first item, the header, is on screen.
				if (distance > PULL_DISTANCE && getFirstVisiblePosition() == 0 && !refreshing) {
					refreshing = true;
					header.setText("正在刷新...");
					listener.onRefresh();
				} else if (distance < -PULL_DISTANCE && pullLoadEnable && !loading
						&& getLastVisiblePosition() >= getCount() - 1) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
			downY = -1;
			break;
		}
		// The event still reaches ListView, so normal scrolling works alongside the pull checks.
		return super.onTouchEvent(ev);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("上拉加载更多");
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
