/*
 * Sending the system's Wi-Fi state broadcast with the enabled state must make the app's receiver
 * show its "wifi开启" toast.
 */
package cn.lornelor.broadcast.keepalive;

import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lornelor.broadcast.TestSupport;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveReceiverTest {

    @Test
    public void wifiStateBroadcastShowsItsToast() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // The receiver runs on the main looper after sendBroadcast returns, so the toast text is
        // waited for.
        assertTrue(TestSupport.waitFor(() -> "wifi开启".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }
}
