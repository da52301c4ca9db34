/*
 * Keeps a login account as JSON in app preferences: write stores a copy with the password cleared,
 * read parses it back from the package's default preferences file, and either delete removes the
 * entry under the same key.
 */
package com.talralio.mediapro.module.local.bean

import android.content.Context
import com.alribex.library.anko.delete
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class LocalKey(val username: String, var password: String?) {

    companion object {

        private const val KEY = "__local_key__"

        fun delete(context: Context?) {
            context?.run { preferences().delete(KEY) }
        }

        /**
         * Opens the file named from the package name plus _preferences, and returns null when the
         * context is null, the key is missing or KJsonUtils.canUse rejects the stored text.
         */
        fun read(context: Context?): LocalKey? {
            context?.run {
                with(getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)) {
                    var bean: LocalKey? = null
                    val json = getString(KEY, null)
                    if (null != json && KJsonUtils.canUse(json)) {
                        bean = Gson().fromJson(json, LocalKey::class.java)
                    }
                    return bean
                }
            }
            return null
        }
    }

    fun write(context: Context?) {
        // Only the account name is stored, never the password.
        context?.run { preferences(KEY, this@LocalKey.copy(password = null)) }
    }

    /**
     * Does the same removal as the companion delete; none of this instance's fields are used.
     */
    fun delete(context: Context?) {
        context?.run { preferences().delete(KEY) }
    }
}
