package com.talralio.mediapro.module

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the scenic, service, activity, vote, complaint and push tests. */
object MiscRun {
    /** An item of a list as the app hands it to iDetailOpen. */
    data class Item(val type: ModuleTypeENUM, val id: Long, val title: String = "") : IDetailRequestVO {
        override fun getIDetailRequestTypeENUM() = type
        override fun getIDetailRequestID() = id
        override fun getIDetailRequestTitle() = title
    }

    fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The next activity [from] started, built and shown. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing opened from $from")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    fun <T : View> all(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(view)) out.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(all(view.getChildAt(i), type))
        return out
    }

    /** The shown TextView whose text contains [text]. */
    fun text(activity: Activity, text: String): TextView? =
        all(activity.window.decorView, TextView::class.java).firstOrNull { it.isShown && it.text.contains(text) }

    /** The list row (the RecyclerView's child) that holds [view]. */
    fun row(view: View): View {
        var v = view
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? = fragments(activity.supportFragmentManager.fragments).filterIsInstance(type).firstOrNull()

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** Signs in through the login screen's key (LOGIN.PASSWORD) and waits for the stored user. */
    fun signIn(activity: Activity, account: String) {
        activity.loader("LOGIN.PASSWORD") { helper ->
            helper.params {
                string(account)
                stringI("123456")
            }.request()
        }
        check(AppRun.waitFor { UserVO.getLocalVO() != null }) { "not signed in" }
    }

    /** The data of a server endpoint (GET), as the server answers it now. */
    fun get(path: String): JsonObject {
        val request = Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/" + path).build()
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** Points the app at a port where nothing listens while [body] runs. */
    fun <T> serverDown(body: () -> T): T {
        val host = AppRun.server.host()
        System.setProperty("guilin.server", "http://127.0.0.1:1")
        try {
            return body()
        } finally {
            System.setProperty("guilin.server", host)
        }
    }
}
