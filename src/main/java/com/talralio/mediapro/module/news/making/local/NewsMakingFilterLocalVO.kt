/*
 * Saves and restores the news list's filter choices (time, channel, status) as JSON under one
 * preferences key. write hands the whole object to the library preferences helper, while read
 * opens the app's default SharedPreferences file itself and parses the text with Gson. read gives
 * null when nothing is stored or when KJsonUtils.canUse rejects the stored text.
 */
package com.talralio.mediapro.module.news.making.local

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.personal.bean.TimeFilterENUM
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

//记住稿件列表过滤选项
data class NewsMakingFilterLocalVO(
        //时间
        var time: TimeFilterENUM,
        //频道
        var channelId: Long?,
        //状态
        var status: ContentStatusENUM
) {
    companion object {
        const val KEY = "_News_Making_Filter_Local_VO_"
        fun read(): NewsMakingFilterLocalVO? {
            // Reads through the application singleton's context, so no Activity or other context
            // has to be passed in.
            val applicationContext = CApplication.self.applicationContext
            // 默认的 SharedPreferences 文件
            val preferences = applicationContext.getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)
            val json = preferences.getString(KEY, null)
            // A missing key gives null, the same result as stored text that cannot be used.
            if (json == null) {
                return null
            } else {
                if (KJsonUtils.canUse(json)) {
                    return Gson().fromJson<NewsMakingFilterLocalVO>(json, NewsMakingFilterLocalVO::class.java)
                } else {
                    return null
                }
            }

        }
    }

    fun write() {
        CApplication.self.preferences(KEY, this)
    }
}
