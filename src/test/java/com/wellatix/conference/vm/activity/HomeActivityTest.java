/*
 * Drives the address-book tab of the home screen: it clicks the tab, waits for the contact
 * adapter, then checks the row order, the hidden check boxes, the side-bar jump and the text
 * filter.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.view.sortlistview.SideBar;
import java.util.List;
import org.junit.Test;

public class HomeActivityTest extends AppTestBase {

    /** The address-book tab lists the contacts by pinyin, without check boxes, and filters them. */
    @Test
    public void addressBookTabShowsTheContacts() {
        signedIn();
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.address_book).performClick(); // checks the tab
        // Gives the tab switch time to run before the list view is looked up.
        idleFor(10);
        ListView list = home.findViewById(R.id.country_lvcountry);
        await("contacts", () -> list.getAdapter() != null);
        // The expected order puts Latin names first, then Chinese names, with the digit-only entry
        // last.
        assertEquals(List.of("Alice", "Bob", "陈静", "李娜", "王芳", "8007"), AddressBookActivityTest.rows(list, R.id.title));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox_book).getVisibility());

        SideBar bar = home.findViewById(R.id.sidrbar);
        // The touch lands 1.5 letter-heights down the bar, the middle of the second entry of
        // SideBar.b. For a bar of height h with n entries, y = 1.5h/n. The letter picked shows in
        // the dialog view, and the list then scrolls so position 1 is first.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / SideBar.b.length, 0));
        assertEquals("B", text(home, R.id.dialog));
        idleFor(100);
        assertEquals(1, list.getFirstVisiblePosition());

        ((TextView) home.findViewById(R.id.filter_edit)).setText("w");
        // The filtered rows are read right after setText, without waiting, so the filter has to
        // apply synchronously.
        assertEquals(List.of("王芳"), AddressBookActivityTest.rows(list, R.id.title));
    }
}
