/*
 * Checks that the about screen shows version name 1.0.0, and that tapping the site entry starts a
 * VIEW intent for the vendor's site, read back from the application's record of started
 * activities.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutActivityTest extends AppTestBase {

    /** The version name is shown and the site link opens a browser. */
    @Test
    public void showsTheVersionAndOpensTheSite() {
        AboutActivity activity = start(AboutActivity.class);
        assertEquals("1.0.0", text(activity, R.id.version_text));
        click(activity, R.id.gw);
        // No browser runs; Robolectric only records the started intent, so the test reads it back
        // from the application's shadow.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.vendor.example/", browser.getDataString());
    }
}
