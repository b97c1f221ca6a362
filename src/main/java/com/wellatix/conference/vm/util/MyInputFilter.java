/*
 * Restricts typed text to the characters in mAllowedDigits; the LoginFilter base class removes any
 * character for which isAllowed returns false.
 */
package com.wellatix.conference.vm.util;

import android.content.Context;
import android.text.LoginFilter;

public class MyInputFilter extends LoginFilter.UsernameFilterGeneric {

    private Context context;
    private String mAllowedDigits;

    public MyInputFilter(Context context, String mAllowedDigits) {
        super();
        this.context = context;
        this.mAllowedDigits = mAllowedDigits;
    }

    @Override
    public boolean isAllowed(char c) {
        // Matching is exact per character; an empty allowed string rejects everything.
        if (mAllowedDigits.indexOf(c) != -1) {
            return true;
        } else {
            return false;
        }
    }
}
