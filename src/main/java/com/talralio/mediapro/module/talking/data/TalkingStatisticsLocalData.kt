/*
 * Caches a user's talking status counts in shared preferences and picks one summary to show as a
 * tip until the entry is marked used. write hands this object to the preferences helper under a
 * per-user key. read looks that key up in the default preferences file and parses it with Gson,
 * returning null when the key is absent or the text fails the JSON check.
 */
package com.talralio.mediapro.module.talking.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class TalkingStatisticsLocalData (
    val userId : Long,
    val list : ArrayList<TalkingStatisticsData>,
    var used : Boolean,
    val time : Long
) {
    /**
     * Returns the summary of the first entry whose status matches, or null when none matches or
     * its count is zero.
     */
    private fun get(status: String) : String? {
        return list.find {
            it.status == status
        }?.describe
    }

    val describe : String?
    get() {
        if (used) {
            return null
        }
        if (list.isEmpty()) {
            return null
        }
        get(TalkingStatusENUM.enable.name)?.let {
            return it
        }
        get(TalkingStatusENUM.rejected.name)?.let {
            return it
        }
        get(TalkingStatusENUM.pending.name)?.let {
            return it
        }
        get(TalkingStatusENUM.timeout.name)?.let {
            return it
        }
        return null
    }

    val tipAble : Boolean
    get() = describe != null

    fun write() {
        CApplication.self.preferences(TalkingStatisticsLocalData.forKey(this.userId), this)
    }

    companion object {
        private fun forKey(userId: Long) : String {
            // One key per user, e.g. userId 42 gives "TalkingStateStatisticsLocalData_42", so
            // accounts on one device do not share counts.
            return "TalkingStateStatisticsLocalData_${userId}"
        }
        fun read(userId: Long) : TalkingStatisticsLocalData? {
            val applicationContext = CApplication.self.applicationContext
            // Default shared preferences file of the application
            val preferences = applicationContext.getSharedPreferences(
                applicationContext.packageName + "_preferences", Context.MODE_PRIVATE
            )
            // A missing key returns null without any parsing.
            val json = preferences.getString(TalkingStatisticsLocalData.forKey(userId), null) ?: return null
            return if (KJsonUtils.canUse(json)) {
                Gson().fromJson(json, TalkingStatisticsLocalData::class.java)
            } else {
                null
            }
        }
    }
}
