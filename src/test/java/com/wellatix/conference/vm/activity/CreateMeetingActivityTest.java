/*
 * Tests meeting creation. Helpers fill the fields and set the time fields through the date-time
 * dialog, always to tomorrow. The party-limit hint is checked against a meeting already on the
 * server. Contacts come from the address book through a result handed back by the test, and the
 * saved room is read back from the server's data. The other tests cover validation toasts that
 * block saving, and failed saves that leave the save button enabled.
 */
package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import com.google.gson.JsonObject;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.datedialog.DateTimePickerDialog;
import com.wellatix.conference.vm.dialog.ShareDialog;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateMeetingActivityTest extends AppTestBase {

    static void type(CreateMeetingActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Taps a time field and picks tomorrow at that hour in the date dialog. */
    static void pickTime(CreateMeetingActivity activity, int field, int hour) {
        // Tapping a time field opens the date-time dialog, fetched as the latest dialog shown.
        click(activity, field);
        DateTimePickerDialog dialog = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow's date matches the day that server.create uses, so the picked hours can overlap
        // that meeting.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(0);
        // The positive button applies the pickers; idling 10 ms runs the posted update of the
        // field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    static CreateMeetingActivity fill(String host, String guest) {
        CreateMeetingActivity activity = start(CreateMeetingActivity.class);
        type(activity, R.id.meeting_title, "新品发布");
        type(activity, R.id.password_pin, host);
        type(activity, R.id.guest_pin, guest);
        return activity;
    }

    /** A whole creation lands on the server and opens the share dialog. */
    @Test
    public void createsAMeetingAndOffersToShareIt() {
        signedIn();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // An existing meeting tomorrow from 10:00 to 11:00 that uses 4 parties.
        server.create(Map.of("conference_theme", "晨会", "cucm", "8001", "admin_id", "1", "number", "4",
                "start_time", tomorrow + " 10:00:00", "end_time", tomorrow + " 11:00:00"));
        CreateMeetingActivity activity = fill("1111", "2222");
        pickTime(activity, R.id.start_time, 10);
        pickTime(activity, R.id.end_time, 12);
        EditText parties = activity.findViewById(R.id.cf_num);
        // 10:00 to 12:00 overlaps 晨会, so 10 - 4 = 6 parties are free. Moving the start to 11:00
        // ends the overlap, and all 10 are free again.
        await("free parties beside 晨会", () -> "最大方数:6".equals(String.valueOf(parties.getHint())));
        pickTime(activity, R.id.start_time, 11);
        await("free parties after 晨会", () -> "最大方数:10".equals(String.valueOf(parties.getHint())));
        parties.setText("8");
        assertEquals("8", parties.getText().toString());
        parties.setText("11");
        // 11 exceeds the total of 10, so a toast appears and the field is cleared.
        assertEquals("输入的方数大于总方数,重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", parties.getText().toString());
        parties.setText("3");

        click(activity, R.id.address_book);
        Picked picked = pickContacts(activity);
        // Results do not flow between activities built separately, so the address book's result is
        // handed back with code 102.
        shadowOf(activity).receiveResult(picked.request(), 102, picked.result());
        // The picked names are joined by commas in pick order.
        assertEquals("李娜,Alice", text(activity, R.id.address_book));

        click(activity, R.id.save_cf);
        await("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Three seeded rooms plus 晨会 at index 3 put the new room at index 4.
        JsonObject room = server.data.getAsJsonArray("rooms").get(4).getAsJsonObject();
        assertEquals("新品发布", room.get("conference_theme").getAsString());
        assertEquals("2222", room.get("guest_pin").getAsString());
        // The room stores the picked numbers, not the names.
        assertEquals("8002,8003", room.get("users").getAsString());
        assertEquals(3, room.get("number").getAsInt());
        // The later pick of 11:00 replaced the first start time of 10:00.
        assertEquals(tomorrow + " 11:00:00", room.get("start_time").getAsString());
    }

    /**
     * Pairs the request that opened the address book with its result, so the caller can feed both
     * back.
     */
    record Picked(Intent request, Intent result) {
    }

    /** The address book opened for a result: picks two contacts and confirms. */
    static Picked pickContacts(CreateMeetingActivity activity) {
        // The address book must have been opened for a result, with the typed party count of 3.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(3, request.getIntExtra("cf_num", 0));
        AddressBookActivity book = start(AddressBookActivity.class, request);
        ListView list = book.findViewById(R.id.country_lvcountry);
        await("contacts", () -> list.getAdapter() != null);
        AddressBookActivityTest.pick(list, "李娜");
        AddressBookActivityTest.pick(list, "Alice");
        click(book, R.id.address_book_text_choice);
        return new Picked(request, shadowOf(book).getResultIntent());
    }

    @Test
    public void wrongFieldsAreRefusedAndNothingIsSent() {
        signedIn();
        // Equal pins are refused as soon as a time field is tapped.
        CreateMeetingActivity activity = fill("1111", "1111");
        click(activity, R.id.start_time);
        assertEquals("主持人密码和访客密码不能相同", ShadowToast.getTextOfLatestToast());
        // A five-digit host pin against a four-digit guest pin trips the length check.
        type(activity, R.id.password_pin, "11111");
        click(activity, R.id.start_time);
        assertEquals("主持人密码和访客密码长度需要一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.password_pin, "1111");
        type(activity, R.id.guest_pin, "2222");
        pickTime(activity, R.id.start_time, 10);
        // An end of 9:00 before the 10:00 start is refused, and the end field is cleared.
        pickTime(activity, R.id.end_time, 9);
        assertEquals("结束时间小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.end_time));

        type(activity, R.id.meeting_title, "");
        click(activity, R.id.save_cf);
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        idleFor(100);
        // There are still 3 rooms, so the empty title stopped the request from being sent.
        assertEquals(3, server.data.getAsJsonArray("rooms").size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** A refused edit and a failed creation each say so and leave save enabled for another try. */
    @Test
    public void aFailedSaveCanBeTriedAgain() {
        signedIn();
        // Long-pressing row 1 and choosing 编辑 opens the editor for that room.
        longPress(MyMeetingRoomActivityTest.open(3), 1, "编辑");
        CreateMeetingActivity edit = follow(CreateMeetingActivity.class);
        // With the room gone from the server data, the edit request fails with 编辑会议失败.
        server.data.getAsJsonArray("rooms").remove(1); // deleted meanwhile
        click(edit, R.id.save_cf);
        awaitToast("编辑会议失败");
        assertTrue(edit.findViewById(R.id.save_cf).isEnabled());

        CreateMeetingActivity activity = fill("1111", "2222");
        pickTime(activity, R.id.start_time, 10);
        pickTime(activity, R.id.end_time, 12);
        // The party hint only appears once the server has answered, so the test waits before
        // typing a count.
        await("free parties", () -> String.valueOf(((EditText) activity.findViewById(R.id.cf_num)).getHint()).startsWith("最大方数"));
        type(activity, R.id.cf_num, "3");
        // Closing the server makes the creation request fail with the network-error toast.
        server.close();
        click(activity, R.id.save_cf);
        awaitToast("网络连接错误，请检查后重试。");
        assertTrue(activity.findViewById(R.id.save_cf).isEnabled());
    }
}
