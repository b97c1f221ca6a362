/*
 * Runs ProposalActivity's submit path, reading the toasts and the latest dialog from Robolectric's
 * shadows.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.dialog.ProgressDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProposalActivityTest extends AppTestBase {

    /** Empty feedback is refused; text shows the loading dialog, then the thanks, and the screen closes. */
    @Test
    public void submitsFeedback() {
        ProposalActivity activity = start(ProposalActivity.class);
        click(activity, R.id.submit_button);
        assertEquals("您未输入反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_proposal)).setText("画面很清晰");
        click(activity, R.id.submit_button);
        // The latest dialog is cast to the app's own ProgressDialog class, not to Android's.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(activity.isFinishing());
        // Before idleFor(2000) advances the clock, the dialog is still showing and the activity is
        // still open; the thanks toast and the finish come only after that.
        idleFor(2000);
        assertEquals("已提交您的反馈信息", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertTrue(activity.isFinishing());
    }
}
