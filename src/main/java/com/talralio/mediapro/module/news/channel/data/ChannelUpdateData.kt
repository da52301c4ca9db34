/*
 * Keeps one channel update time under a fixed preference key: write() passes this object to the
 * preferences helper, getLocal() parses the stored JSON with Gson, and delete() removes the key.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.delete
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/** 频道更新信息 */
data class ChannelUpdateData(
    private val time: Long
) {

    companion object {
        private const val KEY = "__ChannelUpdateData__"

        /**
         * Returns null when nothing is stored, KJsonUtils.canUse rejects the string, or parsing
         * yields null.
         */
        fun getLocal(): Long? {
            val applicationContext = CApplication.self.applicationContext
            // Opens the package name plus _preferences file, Android's default shared-preferences
            // file name.
            val preferences = applicationContext.getSharedPreferences(
                applicationContext.packageName + "_preferences", Context.MODE_PRIVATE
            )
            val string = preferences.getString(KEY, null)
            // 只解析可用的 JSON 字符串
            val data = if (string != null && KJsonUtils.canUse(string)) {
                Gson().fromJson(string, ChannelUpdateData::class.java)
            } else null
            return data?.time
        }

        fun delete() {
            CApplication.self.preferences().delete(KEY)
        }
    }

    fun write() {
        CApplication.self.preferences(KEY, this)
    }

}
