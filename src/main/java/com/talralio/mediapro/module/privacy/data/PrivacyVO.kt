/*
 * Holds whether the privacy prompt was shown and whether the user agreed, and persists itself as
 * one entry under KEY. write stores the current object, while read rebuilds it from JSON and falls
 * back to both flags false.
 */
package com.talralio.mediapro.module.privacy.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 是否已经显示过
 * 是否同意
 */
data class PrivacyVO(
        /**是否显示*/
        var displayed: Boolean = false,
        /**是否同意*/
        var agreement: Boolean = false
) {

    /**
     * 写入并存储
     */
    fun write(displayed: Boolean, agreement: Boolean) {
        this.displayed = displayed
        this.agreement = agreement

        // The fields are updated before saving so that the stored copy matches the arguments.
        write()
    }

    /**
     * 将自身写入偏好设置
     */
    fun write() {
        CApplication.self.preferences(KEY, this)
    }

    companion object {

        private const val KEY = "__PrivacyVO__"

        fun read(): PrivacyVO {
            val applicationContext = CApplication.self.applicationContext
            // Reads the package's default-named preferences file directly, so read finds data only
            // if preferences(KEY, this) saves JSON there.
            val json = applicationContext
                    .getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)
                    .getString(KEY, null)

            var vo: PrivacyVO? = null
            if (json != null && KJsonUtils.canUse(json)) {
                vo = Gson().fromJson(json, PrivacyVO::class.java)
            }

            // A missing key, unusable JSON or a null Gson result each yield a new instance with
            // both flags false.
            return vo ?: PrivacyVO()
        }

    }

}
