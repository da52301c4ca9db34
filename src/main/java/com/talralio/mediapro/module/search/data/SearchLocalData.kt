/*
 * Persists search history in shared preferences as one JSON object under a fixed key, holding the
 * history strings and a selected index. localData reads it back or starts empty, and each setup
 * call changes the instance and writes it whole again.
 */
package com.talralio.mediapro.module.search.data

import android.content.Context
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 本地存储数据 [list] 面板数据， [selected] 选定分类下标
 */
data class SearchLocalData(var selected: Int, val list: ArrayList<String>) {

    companion object {
        private const val key = "__SearchLocalData__"
        /** 获取本地数据 */
        val localData: SearchLocalData get() {

            val applicationContext = CApplication.self.applicationContext
            val preferences = applicationContext.getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)

            var data: SearchLocalData? = null ;

            preferences.getString(key, null)?.also {
                if (!KJsonUtils.canUse(it)) return@also
                data = Gson().fromJson(it, SearchLocalData::class.java)
            }
            // Missing or unusable stored JSON gives a fresh instance with index 0 and an empty
            // list.
            return data ?: SearchLocalData(0, ArrayList())
        }
    }

    private fun write() {
        CApplication.self.preferences(key, this)
    }

    fun setup(string: String?): Boolean {
        string ?: return false
        if (string.trim().isEmpty()) return false
        // Removing first keeps entries unique: setting "a" on ["b","a"] yields ["a","b"].
        list.remove(string)
        list.add(0, string)
        write()
        return true
    }

    fun setup(selected: Int) {
        this.selected = selected
        write()
    }

}
