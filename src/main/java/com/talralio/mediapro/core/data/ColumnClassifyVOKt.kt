/*
 * Flattens a column tree into ColumnClassifySQL rows, each parent before its children. It then
 * upserts the rows one at a time by columnId through step, and calls completion once the chain
 * ends.
 */
@file:JvmName("ColumnClassifyVOKt")

package com.talralio.mediapro.core.data

import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.utils.LogUtil

// MARK: 保存SQL
// region 保存SQL
fun List<ColumnClassifyVO>.toSaveSQL(completion: () -> Unit) {
  this.toCollectSql().step({ index, item, next ->
    item.saveOrUpdateAsync("columnId = ?", item.columnId.toString())
      .listen {
        LogUtil.e("栏目分类保存: 当前第 $index 个, 是否成功: $it")
        // Called whatever the save result was, so a failed save is only logged.
        next()
      }
  }, { completion() })
}

// MARK: 撷取
// region 撷取 -> 用于增加数据库保存
private fun List<ColumnClassifyVO>.toCollectSql(): List<ColumnClassifySQL> {
  val collect = arrayListOf<ColumnClassifySQL>()
  this.forEach {
    collect.add(it.sql)
    // Recurses to any depth.
    collect.addAll(it.children.toCollectSql())
  }
  return collect
}
// endregion
// endregion
