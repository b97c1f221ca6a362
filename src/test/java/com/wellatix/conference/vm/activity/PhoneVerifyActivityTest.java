/*
 * Checks PhoneVerifyActivity's verification-code view through a complete countdown and the back
 * button.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PhoneVerifyActivityTest extends AppTestBase {

    /** "get code" runs the countdown and is enabled again at its end; back closes. */
    @Test
    public void countsDownAndCloses() {
        PhoneVerifyActivity activity = start(PhoneVerifyActivity.class);
        TextView code = activity.findViewById(R.id.verification_code_text);
        click(code);
        await("counting", () -> code.getText().toString().equals("(59s)重新发送"));
        assertFalse(code.isClickable());
        // recLen is a private field of the activity; setting it to 1 makes the next tick end the
        // countdown instead of waiting out the remaining 59 seconds.
        ReflectionHelpers.setField(activity, "recLen", 1); // skip to the last second
        await("done", () -> code.getText().toString().equals("重新发送"));
        assertTrue(code.isClickable());

        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }
}
