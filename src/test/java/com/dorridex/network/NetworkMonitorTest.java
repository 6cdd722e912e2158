package com.dorridex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calrovel.world.AppRun;
import com.dorridex.network.annotation.Network;
import com.dorridex.network.info.NetworkController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** L1: the network callback the app registers at start reaches the controllers and the annotated methods. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    /** A screen-like object that listens through the annotation: one method for Wi-Fi only, one for every change. */
    public static class Listener {
        final List<String> calls = new ArrayList<>();

        @Network(netType = NetworkType.NETWORK_WIFI)
        public void onWifi(NetworkType type) {
            calls.add("wifi:" + type);
        }

        @Network
        public void onAny(NetworkType type) {
            calls.add("any:" + type);
        }
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void losingTheNetworkReachesControllersAndAnnotatedMethods() {
        AppRun.launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback cb = shadowOf(cm).getNetworkCallbacks().stream()
                .filter(c -> c instanceof com.dorridex.network.receiver.NetworkCallbackImpl).findFirst().orElse(null);
        assertNotNull("the app registers its network callback at start", cb);

        List<NetworkType> seen = new ArrayList<>();
        NetworkController controller = seen::add;
        NetworkManager.Companion.getInstance().addController(controller);
        Listener listener = new Listener();
        NetWorkMonitorManager.Companion.getInstance().registerTarget(listener);
        try {
            cb.onLost(cm.getActiveNetwork());
            assertTrue(seen.contains(NetworkType.NETWORK_NO));
            // a lost network reaches every annotated method, whatever type it asked for
            assertTrue(listener.calls.contains("wifi:NETWORK_NO"));
            assertTrue(listener.calls.contains("any:NETWORK_NO"));

            listener.calls.clear();
            cb.onLosing(cm.getActiveNetwork(), 1000);
            // a losing network reaches only the method that takes every change
            assertEquals(List.of("any:ONLOSTING"), listener.calls);
        } finally {
            NetworkManager.Companion.getInstance().removeController(controller);
            NetWorkMonitorManager.Companion.getInstance().unregisterTarget(listener);
        }
    }
}
