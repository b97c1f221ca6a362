package com.wellatix.conference.vm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.R;
import com.wellatix.conference.vm.popupwindow.MeetingMenuPopWindow;
import com.wellatix.conference.vm.popupwindow.ParticipantsPopWindow;
import com.wellatix.conference.vm.sdk.Member;
import com.wellatix.conference.vm.sdk.lib.ServiceResponse;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MeetingRoomActivityTest extends AppTestBase {

    /**
     * The owner goes in "cucm_username". A null owner gives a room the user does not host.
     */
    static Intent room(String owner, String number, String pin) {
        return new Intent(RuntimeEnvironment.getApplication(), MeetingRoomActivity.class)
                .putExtra("cucm_username", owner).putExtra("join_number", number).putExtra("join_pin", pin);
    }

    /**
     * Always joins room 1001. A loading bar set to GONE is taken as the joined state.
     */
    static MeetingRoomActivity join(String owner, String pin) {
        MeetingRoomActivity activity = start(MeetingRoomActivity.class, room(owner, "1001", pin));
        await("joined", () -> activity.findViewById(R.id.progressbar_load).getVisibility() == View.GONE);
        return activity;
    }

    static ListView participants(MeetingRoomActivity activity) {
        return ((ParticipantsPopWindow) ReflectionHelpers.getField(activity, "participantsPopWindow")).participants_list;
    }

    static List<String> names(MeetingRoomActivity activity) {
        ListView list = participants(activity);
        List<String> names = new ArrayList<>();
        // The null-adapter check in the loop condition yields an empty list before the adapter
        // exists, so awaitNames can poll from the first moment.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.texturi)).getText().toString());
        }
        return names;
    }

    static void awaitNames(MeetingRoomActivity activity, String... names) {
        // List equality compares order, so the participants must appear in exactly the given
        // order.
        await("participants " + List.of(names), () -> names(activity).equals(List.of(names)));
    }

    static View row(MeetingRoomActivity activity, int position, int id) {
        ListView list = participants(activity);
        // A fresh row view is built for the position instead of reading an attached child, so the
        // list does not need to be laid out. Clicks on it reach the adapter's listeners.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    static View menu(MeetingRoomActivity activity, int id) {
        // Every call clicks the menu button before looking up the view, so each menu action
        // reopens the pop-up.
        click(activity, R.id.menu_img2);
        return ((MeetingMenuPopWindow) ReflectionHelpers.getField(activity, "meetingmenupopwindow")).getContentView().findViewById(id);
    }

    /** Joined as host, the people count shows and the participant list follows the node. */
    @Test
    public void joinsAndFollowsTheRoom() {
        signedIn();
        // The member joins before the host, so the count reaches 2 (member plus self) and the
        // member's row comes first.
        Member bob = new Member("Bob", "1001", "5678");
        MeetingRoomActivity activity = join("8001", "1234");
        await("people", () -> text(activity, R.id.participants_count).equals("2"));
        awaitNames(activity, "Bob", "张伟");
        Member carol = new Member("Carol", "1001", "5678");
        awaitNames(activity, "Bob", "张伟", "Carol");
        bob.leave();
        carol.leave();
        awaitNames(activity, "张伟");
        // Once both members leave, the node keeps one participant: the host.
        assertEquals(1, server.participants("1001").size());
    }

    @Test
    public void refusesAWrongPinAndAnUnknownRoom() {
        signedIn();
        MeetingRoomActivity wrongPin = start(MeetingRoomActivity.class, room("8001", "1001", "0000"));
        awaitToast("Pin码无效");
        // A wrong PIN and an unknown room each toast and finish. Afterwards no participant is left
        // in room 1001, so the failed join left nothing behind.
        assertTrue(wrongPin.isFinishing());
        MeetingRoomActivity unknown = start(MeetingRoomActivity.class, room(null, "9999", "1234"));
        awaitToast("会议室无效");
        assertTrue(unknown.isFinishing());
        assertEquals(0, server.participants("1001").size());
    }

    @Test
    public void menuInvitesMutesSwitchesAndHangsUp() {
        signedIn();
        MeetingRoomActivity activity = join("8001", "1234");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        click(menu(activity, R.id.user_add));
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        // The invite dialog's EditText is taken from AlertDialog's internal mAlert.mView field.
        EditText address = (EditText) ReflectionHelpers.getField(ReflectionHelpers.getField(invite, "mAlert"), "mView");
        address.setText("guest");
        click(invite.getButton(AlertDialog.BUTTON_POSITIVE));
        // An address without "@" is refused locally with a toast. The full address form is invited
        // and then shows up as a participant.
        assertEquals("号码格式不正确", ShadowToast.getTextOfLatestToast());
        address.setText("guest@meeting.test");
        click(invite.getButton(AlertDialog.BUTTON_POSITIVE));
        awaitNames(activity, "张伟", "guest@meeting.test");

        click(menu(activity, R.id.mute_all_yes));
        assertTrue(audio.isMicrophoneMute());
        click(menu(activity, R.id.speaker));
        assertTrue(audio.isSpeakerphoneOn());
        click(menu(activity, R.id.speaker));
        assertFalse(audio.isSpeakerphoneOn());
        click(menu(activity, R.id.camera_switch));
        // A camera switch can only be observed through the private "wellatix" kit's pexContext,
        // whose frontCamera flag turns false.
        Object kit = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "wellatix"), "pexContext");
        await("camera switched", () -> !(Boolean) ReflectionHelpers.getField(kit, "frontCamera"));

        click(menu(activity, R.id.call_end));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await("hung up", activity::isFinishing);
        // Hanging up turns the microphone mute back off and removes the host from the node,
        // leaving only the invited guest.
        assertFalse(audio.isMicrophoneMute());
        assertEquals(List.of("guest@meeting.test"), server.participants("1001").stream().map(p -> p.get("displayName").getAsString()).toList());
    }

    @Test
    public void hostMutesAndRemovesAParticipant() {
        signedIn();
        Member bob = new Member("Bob", "1001", "5678");
        MeetingRoomActivity activity = join("8001", "1234");
        new Member("Carol", "1001", "5678");
        awaitNames(activity, "Bob", "张伟", "Carol");
        // The node's first entry belongs to the first member, the same person as list row 0.
        JsonObject onNode = server.participants("1001").get(0);

        // The same mute control toggles: the first click mutes on the node and the member's own
        // client hears it, and the second click unmutes.
        click(row(activity, 0, R.id.mute));
        await("muted", () -> onNode.get("isMuted").getAsBoolean());
        await("Bob hears he is muted", () -> bob.participant("Bob").isMuted);
        click(row(activity, 0, R.id.mute));
        await("unmuted", () -> !onNode.get("isMuted").getAsBoolean());

        // Both hang-up views are built before either click, since a removal would shift positions.
        // Row 2 is the third person.
        View bobHangUp = row(activity, 0, R.id.hang_up);
        View carolHangUp = row(activity, 2, R.id.hang_up);
        bobHangUp.performClick(); // both before either reply
        carolHangUp.performClick();
        awaitNames(activity, "张伟");
        assertEquals(1, server.participants("1001").size());
    }

    /** An uncaught exception hangs up and still reaches the default handler, which is back once the screen is gone. */
    @Test
    public void anUncaughtExceptionHangsUpAndIsPassedOn() {
        signedIn();
        Throwable[] caught = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = (thread, e) -> caught[0] = e;
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // A controller is kept so the screen can be destroyed later and the handler restore can be
        // checked.
        ActivityController<MeetingRoomActivity> controller = Robolectric.buildActivity(MeetingRoomActivity.class, room("8001", "1001", "1234")).setup();
        MeetingRoomActivity activity = controller.get();
        await("joined", () -> activity.findViewById(R.id.progressbar_load).getVisibility() == View.GONE);
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, caught[0]);
        await("hung up", activity::isFinishing);
        assertEquals(0, server.participants("1001").size());
        controller.destroy();
        // Destroying the screen puts back the very handler that was installed before it.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void backWhileJoiningLeavesTheRoomOnceJoined() {
        signedIn();
        // Only create() runs, so the screen is never started or resumed. Back finishes it at once,
        // yet the join still completes on the node and is then left.
        MeetingRoomActivity activity = Robolectric.buildActivity(MeetingRoomActivity.class, room("8001", "1001", "1234")).create().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        await("joined", () -> server.participants("1001").size() == 1);
        await("left again", () -> server.participants("1001").isEmpty());
    }

    @Test
    public void aRoomWithoutOwnerSaysYouAreNotTheHost() {
        signedIn("8002", "李娜");
        new Member("Bob", "1001", "5678");
        // With a null owner the user is not the host: mute, hang-up and invite are each refused
        // with a toast, and the node still holds both people.
        MeetingRoomActivity activity = join(null, "5678");
        awaitNames(activity, "Bob", "李娜");
        click(row(activity, 0, R.id.mute));
        assertEquals("您不是主持人", ShadowToast.getTextOfLatestToast());
        click(row(activity, 0, R.id.hang_up));
        assertEquals("您不是主持人", ShadowToast.getTextOfLatestToast());
        click(menu(activity, R.id.user_add));
        assertEquals("您没有权限邀请用户", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.participants("1001").size());
    }

    @Test
    public void showsAPresentationAndEndsWhenRemoved() throws Exception {
        signedIn("8002", "李娜");
        Member host = new Member("张伟", "1001", "1234");
        MeetingRoomActivity activity = join("8001", "5678");
        // Writes a 64x48 PNG to a temp file that the host posts as the presentation.
        File slide = File.createTempFile("slide", ".png");
        try (FileOutputStream out = new FileOutputStream(slide)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ServiceResponse[] posted = new ServiceResponse[1];
        host.manager.postPresentation(slide, status -> posted[0] = status);
        ImageView image = activity.findViewById(R.id.image_cf);
        await("presentation shown", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        // The status callback has fired by the time the image shows, and it reports Ok.
        assertEquals(ServiceResponse.Ok, posted[0]);
        host.manager.stopPresenting(null);
        await("presentation hidden", () -> image.getVisibility() == View.GONE);

        // When the host disconnects this user, the screen toasts and finishes.
        host.manager.disconnectParticipant(host.participant("李娜"), null);
        awaitToast("会议被挂断");
        assertTrue(activity.isFinishing());
    }
}
