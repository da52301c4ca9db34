package com.talralio.mediapro.core.data

/**
 * 分类栏目列表
 */
data class ColumnClassifyVO(
  val id: Long,
  val name: String,
  val parentId: Long,
  val type: String,
  val isStation: Boolean,
  val status: String,
  val updateTime: Long,
  val updateUserId: Long,
  val updateUsername: String,
  val description: String?,
  private val childColumn: ArrayList<ColumnClassifyVO>?
) {
  // 返回常规的SQL数据
  internal val sql get() = ColumnClassifySQL(
    id, name, parentId,
    type, isStation, status,
    updateTime, updateUserId, updateUsername,
    description
  )

  // 返回子栏目列表, 为空时返回空列表
  val children get() = childColumn ?: arrayListOf()
}
