/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.wellatix.conference.vm.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @description: 输入软键盘
 */
public class KeyBoardUtils {
    //open
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // After the explicit show request, this flips the keyboard's current visibility using the
        // forced-show and implicit-hide flags.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    //close
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the EditText; the flags value of 0 adds no
        // extra condition.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
