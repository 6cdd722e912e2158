/*
 * Logs network changes from system broadcasts, and when a Wi-Fi connection drops it shows a toast
 * at most once per 24 hours. The time of the last toast is kept in the "use4gConfig" preferences
 * under the key "wifi". Wi-Fi state broadcasts are only logged; connectivity broadcasts are split
 * into connected and disconnected cases.
 */
package com.galmeto.live.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;

public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Defaults to 0 when the extra is absent; the raw number is logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            LogUtil.info("wifiState:" + wifiState);

        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            // The broadcast may lack this extra, and a null value skips all further handling.
            NetworkInfo mNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (mNetworkInfo != null) {
                // Connected and available: only Wi-Fi and mobile networks are logged, other types
                // pass silently.
                if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState() && mNetworkInfo.isAvailable()) {

                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.info("wifiState" + getNetworkTypeName(mNetworkInfo.getType()) + "\u8fde\u4e0a");
                    }

                } else {
                    // Any other state, including connected but unavailable, is handled as a drop.
                    LogUtil.info("wifiState" + getNetworkTypeName(mNetworkInfo.getType()) + "\u65ad\u5f00");
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // 0 when nothing is stored yet, so the first Wi-Fi drop always passes the
                        // 24-hour check.
                        long last = SpUtil.getInstance("use4gConfig").getLong("wifi", 0L);
                        // warn about mobile data usage at most once a day
                        if (System.currentTimeMillis() - last > 24 * 60 * 60 * 1000) {

                            Context application = AppCache.getContext();
                            // Without a context the toast is skipped, yet the timestamp below is
                            // still saved, so the next toast waits another 24 hours.
                            if (application != null) {
                                ToastUtil.show(application, "WIFI\u5df2\u65ad\u5f00\uff0c\u6b63\u5728\u6d88\u8017\u6d41\u91cf\u89c2\u770b");
                            }

                            SpUtil.getInstance("use4gConfig").putLong("wifi", System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    /**
     * Any type other than mobile or Wi-Fi gives an empty string, so the log line then has no type
     * name.
     */
    private String getNetworkTypeName(int type) {
        String name;
        if (type == ConnectivityManager.TYPE_MOBILE) {
            name = "3G\u7f51\u7edc\u6570\u636e";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI\u7f51\u7edc";
        } else {
            name = "";
        }
        return name;
    }
}
