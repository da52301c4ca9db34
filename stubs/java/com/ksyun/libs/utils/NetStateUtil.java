// Stand-in for the KSYun media SDK's utilities (com.ksyun.libs), which no registry here serves:
// tells a listener of network changes (997 none, 998 Wi-Fi, 999 mobile) from Android's
// connectivity broadcasts.
package com.ksyun.libs.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one receiver per context in a static map; registering again for a context unregisters its
 * old receiver first, and the map holds that context until unregisterNetState is called for it.
 */
public class NetStateUtil {
    public interface NetChangeListener {
        void onNetStateChange(int netWorkState);
    }

    private static final Map<Context, BroadcastReceiver> RECEIVERS = new HashMap<>();

    @SuppressWarnings("deprecation")
    private static int state(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 997;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 998 : 999;
    }

    @SuppressWarnings("deprecation")
    public static void registerNetState(Context context, NetChangeListener listener) {
        unregisterNetState(context);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onNetStateChange(state(c));
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else context.registerReceiver(receiver, filter);
        RECEIVERS.put(context, receiver);
    }

    public static void unregisterNetState(Context context) {
        BroadcastReceiver receiver = RECEIVERS.remove(context);
        if (receiver != null) context.unregisterReceiver(receiver);
    }
}
