/*
 * Keeps an id under KEY. write hands this object to the preferences helper. read takes the string
 * under KEY from the preferences file named after the package, and parses it with Gson only when
 * KJsonUtils.canUse accepts it; otherwise it returns null.
 */
package com.alribex.library.anko

import android.content.Context
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 唯一标识
 *
 * @param id  id
 */
internal data class UniqueVO(
        val id: String
) {
    fun write(context: Context) {
        context.preferences(UniqueVO.KEY, this)
    }

    companion object {
        const val KEY = "__unique_vo__"

        fun read(context: Context): UniqueVO? {
            val str = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).getString(UniqueVO.KEY, null)
                    ?: return null
            if (KJsonUtils.canUse(str)) {
                return Gson().fromJson(str, UniqueVO::class.java)
            }
            return null
        }
    }
}
