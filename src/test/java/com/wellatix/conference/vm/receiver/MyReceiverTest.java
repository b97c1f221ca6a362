/*
 * Checks how a running screen reacts to connectivity changes. network puts a NetworkInfo for one
 * network type into Robolectric's ConnectivityManager shadow, broadcasts CONNECTIVITY_ACTION and
 * lets the looper run. The test then reads Default.Network and the latest toast.
 */
package com.wellatix.conference.vm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.wellatix.conference.vm.AppTestBase;
import com.wellatix.conference.vm.activity.AboutActivity;
import com.wellatix.conference.vm.util.Default;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MyReceiverTest extends AppTestBase {

    /**
     * type is a ConnectivityManager TYPE_ constant. connected sets both the detailed state and the
     * connected flag given to ShadowNetworkInfo.newInstance.
     */
    static void network(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(state, type, 0, true, connected));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor(10) lets the main looper deliver the broadcast before the caller checks its
        // effect.
        idleFor(10);
    }

    /** A screen's receiver follows connectivity changes into Default.Network; offline toasts. */
    @Test
    public void followsConnectivity() {
        start(AboutActivity.class);
        // Both mobile and Wi-Fi are set down before the check, so neither type still reports
        // connected when Default.Network is read as false.
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(Default.Network);
        assertEquals("网络连接错误，请检查后重试", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(Default.Network);
    }
}
