package com.talralio.mediapro.module.material.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 文件夹
 */
data class DirVO(
    val id: Long,

    val isPhone: Boolean,

    val libraryId: Long,

    val materialDirs: ArrayList<DirVO>?,

    val name: String,

    val notesName: String,

    val parentId: Long,
): Serializable
