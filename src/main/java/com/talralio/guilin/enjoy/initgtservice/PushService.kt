/*
 * Hosts the Getui SDK's service. Each lifecycle callback calls the superclass first and then
 * forwards to the GTServiceManager singleton; onBind is the exception and only forwards.
 */
package com.talralio.guilin.enjoy.initgtservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.GTServiceManager

class PushService: Service() {
    override fun onCreate() {
        super.onCreate()
        GTServiceManager.getInstance().onCreate(this);
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId);
        // The restart mode comes from the manager, and the superclass result is discarded.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    override fun onBind(intent: Intent): IBinder {
        return GTServiceManager.getInstance().onBind(intent);
    }

    override fun onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    override fun onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }

}
