package com.talralio.mediapro.module.material.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 文件夹
 */
data class MaterialVO(

    /** 索引id */
    val id: Long,

    /** 文件名 */
    val name: String,

    /** 库id */
    val libraryId: Long,

    /** 父id */
    val parentId: Long,

    /** 备注 */
    val notesName: String,

    /** 是否适合手机端 */
    val isPhone: Boolean,

    /** 下一层文件夹 */
    val materialDirs: ArrayList<DirVO>?
): Serializable
