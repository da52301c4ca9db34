/*
 * Stores a phone-code start and end time in app preferences under one fixed key. The companion's
 * localVO reads the entry back as Gson JSON. It returns null when the key is missing or the JSON
 * fails KJsonUtils.canUse. write and delete save or remove the entry.
 */
package com.talralio.mediapro.module.login.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.delete
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.util.Date

data class PhoneCodeLocalVO(
    private val startTime: Long,
    private val endTime: Long
) {

    companion object {

        private const val KEY = "__GuiLin__PhoneCodeLocalVO__"

        val localVO: PhoneCodeLocalVO? get() {

            val applicationContext = CApplication.self.applicationContext
            val preferences = applicationContext.getSharedPreferences(
                applicationContext.packageName + "_preferences", Context.MODE_PRIVATE
            )
            // Returns null before any parsing when nothing has been stored.
            val json = preferences.getString(KEY, null) ?: return null

            val vo = if (KJsonUtils.canUse(json)) {
                Gson().fromJson(json, PhoneCodeLocalVO::class.java)
            } else {
                null
            }

            return vo
        }
    }

    /**
     * Milliseconds left until endTime: an endTime 1000 ms after now gives 1000, and the value
     * turns negative once endTime has passed.
     */
    val time: Long get() {
        val currentTime = Date().time

        return endTime - currentTime
    }

    fun write() {
        CApplication.self.preferences(KEY, this)
    }

    fun delete() {
        CApplication.self.preferences().delete(KEY)
    }

}
