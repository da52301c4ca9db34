package com.talralio.library.push

import android.app.Application
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.push.PushMgr
import com.talralio.mediapro.module.push.data.LiveStartPushData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** Push: the app asks the server for the push socket, connects, and a pushed message reaches the app's handler. */
@RunWith(RobolectricTestRunner::class)
class PusherTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    class Catcher {
        val got = CopyOnWriteArrayList<LiveStartPushData>()

        @Subscribe
        fun onLiveStart(data: LiveStartPushData) {
            got.add(data)
        }
    }

    @Before
    fun server() {
        AppRun.server
    }

    /** Sends one message from the server's push socket; answers how many clients it reached. */
    private fun push(type: String, content: String): Int {
        val method = Class.forName("com.talralio.guilin.server.PushApi")
            .getDeclaredMethod("push", String::class.java, Any::class.java)
        method.isAccessible = true
        return method.invoke(null, type, content) as Int
    }

    @Test
    fun aPushedMessageReachesTheHandlerTheAppSets() {
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)
        try {
            var asked = false
            app.loader("Notification.ipList").completion { asked = true }.request()
            assertTrue(AppRun.waitFor { asked && PushMgr.isInitialized() })
            // The socket connects on its own thread: push again every half second until one arrives.
            var last = 0L
            assertTrue(AppRun.waitFor(10000) {
                if (catcher.got.isEmpty() && System.currentTimeMillis() - last > 500) {
                    last = System.currentTimeMillis()
                    push("liveStart", "{\"liveId\":77}")
                }
                catcher.got.any { it.liveId == 77L }
            })
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
    }
}
