package com.talralio.mediapro.module.videoLive.personal.data

import java.io.Serializable

/**
 * 专栏
 */
data class ColumnVO(
    /**
     * 专栏ID
     */
    val id: Long,
    /**
     * 专栏名称
     */
    val name: String,
    /**
     * 专栏所属角色id集
     */
    val roleIds: IntArray
) : Serializable
