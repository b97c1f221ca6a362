package com.wellatix.conference.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.wellatix.conference.vm.util.ActivityManager;
import com.wellatix.conference.vm.util.Default;
import com.wellatix.conference.vm.util.SharedPreferencesUtil;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/** Starts the stand-in server around each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        Default.Network = true;
        Default.list_addbook.clear();
        ReflectionHelpers.setStaticField(ActivityManager.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.close();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Runs the main looper until the condition holds, waiting for network replies (10 s at most). */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, holds);
    }

    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on the view from y1 to y2; the main looper does not run meanwhile. */
    public static void drag(View view, float y1, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, y2, 0));
    }

    /** Taps an item of a list (its position counts the list's headers). */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses an item of a list and picks that entry of the menu it opens. */
    public static void longPress(ListView list, int position, String entry) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(items.getAdapter().getItem(i))) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the app opened, which must be of that class. */
    public static Intent next(Class<? extends Activity> expected) {
        Intent[] intent = new Intent[1];
        await("opens " + expected.getSimpleName(), () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Opens the next screen, as the system would for the app. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return start(expected, next(expected));
    }

    /** The preferences a sign-in leaves for account 80xx of admin 1 (password 123456). */
    public static void signedIn(String number, String description) {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        SharedPreferencesUtil.setvalue(any, "login_vmr", true);
        SharedPreferencesUtil.setvalue(any, "name", number);
        SharedPreferencesUtil.setvalue(any, "pass", "e10adc3949ba59abbe56e057f20f883e");
        SharedPreferencesUtil.setvalue(any, "description", description);
        SharedPreferencesUtil.setvalue(any, "admin_id", 1);
        SharedPreferencesUtil.setvalue(any, "account_id", Integer.parseInt(number) - 8000);
    }

    /** Signed in as 8001 (张伟), the owner of the rooms in the stand-in data. */
    public static void signedIn() {
        signedIn("8001", "张伟");
    }

    public static void assertShown(View view) {
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
