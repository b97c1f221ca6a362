/*
 * An EditText that shows a clear icon at its right end while it holds text, and empties the field
 * when a touch is released over that icon. The constructor loads the icon at half its intrinsic
 * size, hides it, and installs a text watcher that shows or hides it after every change.
 * onTouchEvent treats a set right compound drawable as the sign that the icon is visible.
 */
package com.wellatix.conference.vm.view.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框: 有内容时右侧显示图标, 点击图标清空内容
 */
public class ClearEditText extends EditText {

	private final Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds must be set here because setCompoundDrawables draws each drawable at its own
		// bounds; halving the intrinsic size shrinks the icon.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth() / 2, mClearDrawable.getIntrinsicHeight() / 2);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		setCompoundDrawables(null, null, visible ? mClearDrawable : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right drawable. The touch counts as a hit when x
		// falls inside the total right padding, which includes the icon's width.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
