/*
 * Stores a column category as a LitePal row that also serves as a spinner option, with spinnerID
 * starting from columnId and text taken from name. The companion's read and the instance's write
 * use the same wrapped key, so a columnId stored by write can later be read back.
 */
package com.talralio.mediapro.core.data

import android.content.Context
import android.content.SharedPreferences
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.alribex.library.anko.preferences
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.litepal.crud.LitePalSupport

/**
 * 分类栏目列表
 */
data class ColumnClassifySQL(
  val columnId: Long,
  val name: String,
  val parentId: Long,
  val type: String,
  val isStation: Boolean,
  val status: String,
  val updateTime: Long,
  val updateUserId: Long,
  val updateUsername: String,
  val description: String?
) : LitePalSupport(), ISpinnerVO {
  /**
   * Mutable and only initialised from columnId, so changing it later does not change what write
   * stores.
   */
  override var spinnerID: Long = columnId
    set(value) {
      field = value
    }

  override var spinnerSTEP = 0

  override val text get() = name

  // region 持久化
  companion object {
    /**
     * For example, merge("home") gives "__Column_Local_SQL_home__".
     */
    private fun merge(key: String) = "__" + KEY + "_" + key + "__"

    // 从默认 SharedPreferences 中读取 JSON 并解析为栏目 ID
    fun read(key: String): Long? {
      val applicationContext = CApplication.self.applicationContext
      val preferences: SharedPreferences = applicationContext.getSharedPreferences(
        applicationContext.packageName + "_preferences", Context.MODE_PRIVATE
      )
      val string = preferences.getString(merge(key), null) ?: return null
      if (!KJsonUtils.canUse(string)) return null
      // The boxed Long class matches the nullable return type.
      return Gson().fromJson(string, Long::class.javaObjectType)
    }

    private const val KEY = "Column_Local_SQL"
  }

  fun write(key: String) {
    CApplication.self.preferences(merge(key), columnId)
  }
  // endregion
}
