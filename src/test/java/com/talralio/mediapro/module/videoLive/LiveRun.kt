package com.talralio.mediapro.module.videoLive

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.push.PushMgr
import com.talralio.mediapro.module.push.data.LiveStartPushData
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared steps of the live tests: signing in, the push socket, screens, views and the server's own endpoints. */
object LiveRun {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Signs in through the login screen's key (LOGIN.PASSWORD) and waits for the stored user. */
    fun signIn(account: String = "guilin"): UserVO {
        app.loader("LOGIN.PASSWORD") { helper ->
            helper.params {
                string(account)
                stringI("123456")
            }.request()
        }
        check(AppRun.waitFor { UserVO.getLocalVO() != null }) { "not signed in" }
        return UserVO.getLocalVO()!!
    }

    class Probe {
        @Volatile
        var got = false

        @Subscribe
        fun onLiveStart(data: LiveStartPushData) {
            if (data.liveId == -1L) got = true
        }
    }

    /** Connects the app to the push socket as Home does (Notification.ipList) and waits until a message arrives. */
    fun connectPush() {
        var asked = false
        app.loader("Notification.ipList").completion { asked = true }.request()
        check(AppRun.waitFor { asked && PushMgr.isInitialized() }) { "push not started" }
        val probe = Probe()
        EventBus.getDefault().register(probe)
        var last = 0L
        try {
            check(AppRun.waitFor(10000) {
                if (System.currentTimeMillis() - last > 500) {
                    last = System.currentTimeMillis()
                    push("liveStart", "{\"liveId\":-1}")
                }
                probe.got
            }) { "push socket not connected" }
        } finally {
            EventBus.getDefault().unregister(probe)
        }
    }

    /** Sends one message from the server's push socket. */
    fun push(type: String, content: String) {
        val method = Class.forName("com.talralio.guilin.server.PushApi").getDeclaredMethod("push", String::class.java, Any::class.java)
        method.isAccessible = true
        method.invoke(null, type, content)
    }

    /** Calls the server stand-in as user [userId]; answers the envelope. */
    fun call(method: String, path: String, userId: Long, params: Map<String, String> = emptyMap()): JsonObject {
        val url = StringBuilder(AppRun.server.host() + "/MediaPro/aosa/" + path)
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val builder = Request.Builder().header("Authorization", "token-$userId")
        if (method == "GET" || method == "DELETE") {
            url.append('?').append(params.entries.joinToString("&") { it.key + "=" + java.net.URLEncoder.encode(it.value, "UTF-8") })
            builder.method(method, null)
        } else {
            builder.method(method, form)
        }
        OkHttpClient().newCall(builder.url(url.toString()).build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** A new live of user 2 in the column 文化活动, in editing; answers its id. */
    fun createLive(title: String): Long =
        call("POST", "app/live", 2, mapOf("title" to title, "columnId" to "11")).getAsJsonObject("data").get("id").asLong

    /** The status of one of user 2's lives as his list reports it, or null when it is gone. */
    fun ownStatus(liveId: Long): String? =
        call("GET", "app/live/vo/search", 2, mapOf("pageSize" to "100")).getAsJsonObject("data").getAsJsonArray("list")
            .map { it.asJsonObject }.firstOrNull { it.get("id").asLong == liveId }?.get("status")?.asString

    fun <T : View> all(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(all(view.getChildAt(i), type))
        return out
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** The next activity [from] started, built and shown. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        opened.add(controller)
        return controller.setup().get()
    }

    /** Leaves the screens opened by [next], as the user does (the live player is one per process). */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }
}
