package com.talralio.mediapro.module.videoLive

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.alribex.library.app.dialog.KDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.push.PushMgr
import com.talralio.mediapro.module.push.data.LiveStartPushData
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The live tests' own steps: the push socket, the server's live endpoints, and leaving the screens (one player per process). */
object LiveRun {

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
        RuntimeEnvironment.getApplication().loader("Notification.ipList").completion { asked = true }.request()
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

    /** The live as the server keeps it (its barrages, envelopes, switches). */
    fun kept(liveId: Long): JsonObject =
        AppRun.server.seed("live").asJsonObject.getAsJsonArray("lives").map { it.asJsonObject }.first { it.get("id").asLong == liveId }

    /** Confirms the dialog that asks before an action. */
    fun confirm() {
        check(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }) { "nothing asked" }
        (ShadowDialog.getLatestDialog() as KDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
    }

    /** The shown list row (innermost RecyclerView child) below [view] whose text contains [text]. */
    fun row(view: View, text: String): View? =
        AppRun.all<RecyclerView>(view).flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
            .lastOrNull { r -> r.isShown && AppRun.visibleText(r).any { text in it } }

    /** Leaves every screen still open, as the user does: the live player and the heartbeat are one per process. */
    fun closeAll() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        listOf(Stage.RESUMED, Stage.PAUSED, Stage.STOPPED).flatMap { monitor.getActivitiesInStage(it) }.forEach {
            runCatching { instrumentation.callActivityOnPause(it) }
            runCatching { instrumentation.callActivityOnStop(it) }
            runCatching { instrumentation.callActivityOnDestroy(it) }
        }
    }
}
