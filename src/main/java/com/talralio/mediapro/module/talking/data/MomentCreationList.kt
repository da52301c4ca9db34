/*
 * Persists a list of Long values under KEY in the app's default shared preferences. write() passes
 * this object to the library's preferences helper, and read() fetches the stored text and parses
 * it back with Gson.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context

import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class MomentCreationList(val list: List<Long>) {

    companion object {
        const val KEY = "_moment_creation_list_"

        fun read(): MomentCreationList? {
            val application = CApplication.self.applicationContext
            val preferences = application.getSharedPreferences("${application.packageName}_preferences", Context.MODE_PRIVATE)
            val json = preferences.getString(KEY, null)
            var vo: MomentCreationList? = null
            // Yields null both when the key is absent and when KJsonUtils.canUse rejects the
            // stored text.
            if (json != null && KJsonUtils.canUse(json)) {
                vo = Gson().fromJson(json, MomentCreationList::class.java)
            }
            return vo
        }
    }

    fun write() {
        CApplication.self.preferences(KEY, this)
    }

}
