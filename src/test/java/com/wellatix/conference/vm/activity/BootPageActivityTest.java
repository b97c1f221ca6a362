package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootPageActivityTest extends AppTestBase {

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** J1: three guide pages with dots; the last page's button opens the login, and the guide is not shown again. */
    @Test
    public void firstRunShowsGuideOnce() {
        BootPageActivity boot = start(BootPageActivity.class, launcher());
        ViewPager pager = boot.findViewById(R.id.load_page);
        LinearLayout dots = boot.findViewById(R.id.group);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        pager.setCurrentItem(2);
        idleFor(500);
        assertEquals(View.GONE, dots.getVisibility());
        View button = boot.fragments.get(2).getView().findViewById(R.id.start_button);
        assertShown(button);
        assertTrue(button.performClick());
        next(LoginActivity.class);
        assertTrue(boot.isFinishing());

        BootPageActivity again = start(BootPageActivity.class, launcher());
        assertNull(again.findViewById(R.id.load_page));
        assertShown(again.findViewById(R.id.load_image));
    }
}
