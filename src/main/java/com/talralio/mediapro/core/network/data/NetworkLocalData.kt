/*
 * Records which server host was last saved in shared preferences and compares it with the host
 * Url.USE_IP gives now. write saves a record of the current host under KEY, and isClearAble
 * reports whether the saved record differs.
 */
package com.talralio.mediapro.core.network.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.Url
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class NetworkLocalData private constructor(private val host: String) {
    companion object {

        private const val KEY = "__Guilin_NetworkLocalData__"

        /**
         * Returns true when nothing usable is saved or the saved host differs from the current
         * one. For example, a saved "a" with a current "b" gives true, and equal hosts give false.
         */
        fun isClearAble(): Boolean {
            val context = CApplication.self.applicationContext
            val saveString =
                context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
                    .getString(KEY, null)
            // Missing text, or text KJsonUtils rejects, leaves network null, so the result falls
            // back to true.
            val network = if (saveString != null && KJsonUtils.canUse(saveString)) {
                Gson().fromJson(saveString, NetworkLocalData::class.java)
            } else null
            // Gson may leave host null even though it is declared non-null
            return network?.host?.let { it != Url.USE_IP.host() } ?: true
        }

        fun write() {
            CApplication.self.preferences(KEY, NetworkLocalData(Url.USE_IP.host()))
        }
    }
}
