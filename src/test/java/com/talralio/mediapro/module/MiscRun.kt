package com.talralio.mediapro.module

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import okhttp3.OkHttpClient
import okhttp3.Request

/** Shared steps of the scenic, service, activity, vote, complaint and push tests. */
object MiscRun {
    /** An item of a list as the app hands it to iDetailOpen. */
    data class Item(val type: ModuleTypeENUM, val id: Long, val title: String = "") : IDetailRequestVO {
        override fun getIDetailRequestTypeENUM() = type
        override fun getIDetailRequestID() = id
        override fun getIDetailRequestTitle() = title
    }


    /** The shown TextView whose text contains [text]. */
    fun text(activity: Activity, text: String): TextView? =
        AppRun.all(activity.window.decorView, TextView::class.java).firstOrNull { it.isShown && it.text.contains(text) }

    /** The list row (the RecyclerView's child) that holds [view]. */
    fun row(view: View): View {
        var v = view
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? = AppRun.fragments(activity.supportFragmentManager).filterIsInstance(type).firstOrNull()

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
