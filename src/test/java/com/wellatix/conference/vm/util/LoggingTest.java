/*
 * Opens SetupActivity and then reads today's log file, VmrLog/yyyy-MM-dd.txt in external storage,
 * to find the screen's trail line.
 */
package com.wellatix.conference.vm.util;

import static org.junit.Assert.assertTrue;

import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.activity.SetupActivity;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

public class LoggingTest extends AppTestBase {

    /** A screen's trail lines land in the day's file under VmrLog/. */
    @Test
    public void screensWriteTheirTrail() throws Exception {
        signedIn();
        start(SetupActivity.class);
        File day = new File(android.os.Environment.getExternalStorageDirectory(),
                "VmrLog/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        String trail = new String(Files.readAllBytes(day.toPath()), "UTF-8");
        // The whole file content is the assertion message, so a failure shows what was actually
        // written.
        assertTrue(trail, trail.contains("com.wellatix.conference.vm.activity.SetupActivity: 1：设置界面\n"));
    }
}
