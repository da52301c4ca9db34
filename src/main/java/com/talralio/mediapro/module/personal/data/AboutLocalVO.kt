/*
 * Caches an about-page entry as JSON in shared preferences: write stores this object under KEY,
 * and read parses the stored JSON with Gson and returns only its content.
 */
package com.talralio.mediapro.module.personal.data

import android.content.Context
import android.content.SharedPreferences
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 关于内容缓存
 */
data class AboutLocalVO(val type: String, val content: String) {
    companion object {
        const val KEY = "__AboutLocalVO__"

        fun read(): String? {
            val context: Context = CApplication.self.applicationContext
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            // A missing key returns null before any parsing.
            val json = sharedPreferences.getString(KEY, null) ?: return null
            // Text that KJsonUtils.canUse rejects yields null instead of being parsed.
            val vo = if (KJsonUtils.canUse(json)) Gson().fromJson(json, AboutLocalVO::class.java) else null
            return vo?.content
        }
    }

    fun write() {
        CApplication.self.preferences(KEY, this)
    }
}
