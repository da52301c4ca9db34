/*
 * Stores the chosen background's uuid in the app's default shared preferences. write() hands this
 * object to the library's preferences helper under key, localVO reads that key back and parses it
 * with Gson, and url turns the stored uuid into a source address through Url.source. Both reads
 * return null when nothing is stored or KJsonUtils.canUse rejects the stored text.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context

import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.sql.FileSQL
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class BackgroundLocalVO(var uuid: String) {

    /**
     * Matches on UUID alone, and a null file never matches.
     */
    fun equal(file: FileSQL?): Boolean {
        if (null == file) return false
        return uuid == file.fileUUID
    }

    fun write() {
        CApplication.self.preferences(key, this)
    }

    companion object {
        const val key = "Moment.Background"

        val localVO: BackgroundLocalVO?
            get() {
                val application = CApplication.self.applicationContext
                val preferences = application.getSharedPreferences("${application.packageName}_preferences", Context.MODE_PRIVATE)
                val json = preferences.getString(key, null)
                var vo: BackgroundLocalVO? = null
                if (json != null && KJsonUtils.canUse(json)) {
                    vo = Gson().fromJson(json, BackgroundLocalVO::class.java)
                }
                return vo
            }

        val url: String?
            get() {
                val vo = localVO ?: return null
                return Url.source(vo.uuid)
            }

    }
}
