package com.wellatix.conference.vm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/**
 * The start: with the stand-in server up, launches the manifest's LAUNCHER activity under Robolectric
 * as a launcher would, lets it run and shows the screen it reaches: its texts on the console and a PNG
 * in target/. On a first start that is the guide; the start then goes to the guide's last page and
 * presses its button, which leads to the login screen, shown the same way.
 * Run it with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (StandInServer server = new StandInServer()) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
            Activity screen = open(launcher, launch);
            show(screen, 1);
            ViewPager guide = screen.findViewById(R.id.load_page);
            if (guide != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                settle();
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View button = guide.getChildAt(i).findViewById(R.id.start_button);
                    if (button.getVisibility() == View.VISIBLE) {
                        button.performClick();
                    }
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                show(open(next.getComponent().getClassName(), next), 2);
            }
        }
    }

    private static Activity open(String activity, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }

    /** Lets the app run for two seconds: network replies, animations, delayed steps. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void show(Activity screen, int step) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-" + step + "-" + screen.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
