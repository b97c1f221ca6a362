/*
 * Tests the contact picker. Contacts load from the server for the signed-in account and appear
 * sorted with letter headers. At most one fewer than the meeting's party count can be picked, and
 * confirming returns names and numbers. The helpers open the screen and wait for the first rows,
 * read one view's text from every adapter row, and click the row whose title matches a name. The
 * second test covers the side bar's jump, the search filter, and the clear icon.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.view.sortlistview.SideBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddressBookActivityTest extends AppTestBase {

    /**
     * Waits until the list has children, because contacts arrive in a network reply that is
     * handled on the main looper after start.
     */
    static AddressBookActivity open(int parties) {
        AddressBookActivity book = start(AddressBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class).putExtra("cf_num", parties));
        ListView list = book.findViewById(R.id.country_lvcountry);
        await("contacts", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return book;
    }

    /**
     * Builds each row with no convertView, so every position is checked and not only the visible
     * ones. Hidden views yield "", so rows without a header show as empty strings.
     */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    /**
     * Throws rather than passing silently, so a changed list fails at the pick that needed the
     * missing contact.
     */
    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /** Contacts by pinyin with letter headers; up to party count - 1 picked; confirm returns names and numbers. */
    @Test
    public void picksContactsSortedByPinyin() {
        signedIn();
        // Gives the third account a username, so it lists under "A" while its number stays 8003,
        // which is what the result check expects.
        server.data.getAsJsonArray("accounts").get(2).getAsJsonObject().addProperty("username", "alice"); // not the number 8003
        AddressBookActivity book = open(3);
        ListView list = book.findViewById(R.id.country_lvcountry);
        // Latin names come first by letter, and Chinese names follow by their pinyin initials C,
        // L, W. An entry titled only by its number falls into "#" at the end.
        assertEquals(List.of("Alice", "Bob", "陈静", "李娜", "王芳", "8007"), rows(list, R.id.title));
        assertEquals(List.of("A", "B", "C", "L", "W", "#"), rows(list, R.id.catalog));

        pick(list, "李娜");
        pick(list, "Alice");
        pick(list, "Bob");
        // With 3 parties the limit is 3 - 1 = 2. The third pick, Bob, is refused with a toast and
        // the count stays at 2.
        assertEquals("您选择的人员数量已到达方数", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2)", text(book, R.id.address_book_text_choice));

        click(book, R.id.address_book_text_choice);
        // 102 is the result code that CreateMeetingActivityTest feeds back. Both lists keep the
        // pick order, not the list order.
        assertEquals(102, shadowOf(book).getResultCode());
        Intent result = shadowOf(book).getResultIntent();
        assertEquals(List.of("李娜", "Alice"), result.getStringArrayListExtra("list"));
        assertEquals(List.of("8002", "8003"), result.getStringArrayListExtra("users"));
    }

    @Test
    public void sideBarJumpsAndSearchFilters() {
        // The middle of slot 1: 1.5 / 27 of the height, which maps to index (int) 1.5 = 1, "B".
        float y = 1.5f / SideBar.b.length;
        // Touching the bar before any contact has loaded passes only if it throws nothing.
        SideBar beforeLoad = start(AddressBookActivity.class).findViewById(R.id.sidrbar); // no account, no contacts
        beforeLoad.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, beforeLoad.getHeight() * y, 0));

        signedIn();
        AddressBookActivity book = open(3);
        ListView list = book.findViewById(R.id.country_lvcountry);
        SideBar bar = book.findViewById(R.id.sidrbar);
        y = bar.getHeight() * y;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("B", text(book, R.id.dialog));
        idleFor(100);
        // Alice holds position 0, so the jump to "B" puts Bob, at position 1, at the top.
        assertEquals(1, list.getFirstVisiblePosition());

        ((TextView) book.findViewById(R.id.filter_edit)).setText("li");
        idleFor(100);
        // The filter keeps Alice, whose name contains "li", and 李娜, whose pinyin starts with "li",
        // in their sorted order.
        assertEquals(List.of("Alice", "李娜"), rows(list, R.id.title));
        pick(list, "李娜");
        assertEquals("确定(1)", text(book, R.id.address_book_text_choice));
        // Keeps a row view to pass back as convertView, to check that a reused row redraws its box
        // as unchecked once the second pick undoes the first.
        View recycled = list.getAdapter().getView(1, null, list);
        pick(list, "李娜");
        assertEquals("确定(0)", text(book, R.id.address_book_text_choice));
        ImageView box = list.getAdapter().getView(1, recycled, list).findViewById(R.id.checkbox_book);
        assertEquals(R.mipmap.checkbox_normal, shadowOf(box.getDrawable()).getCreatedFromResId());

        TextView search = book.findViewById(R.id.filter_edit);
        // An up event 5 px from the right edge lands on the clear icon. That empties the field,
        // and the emptied filter restores all 6 contacts.
        search.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, search.getWidth() - 5, 10, 0));
        assertEquals("", search.getText().toString());
        assertEquals(6, list.getAdapter().getCount());
    }
}
