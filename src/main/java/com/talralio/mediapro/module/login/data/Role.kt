package com.talralio.mediapro.module.login.data

import java.io.Serializable

/**
 * 角色
 */
data class Role(
    val id: Long,
    val name: String,//角色名称
    val groupIds: String,
    val status: String,
    val resourceLibrarySize: Long,
    val description: String
) : Serializable
