package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.core.sql.FileSQL

/**
 * 景区文件
 */
data class ScenicImageVO(
    val id:Long,
    val scenicAreaId:Long,
    val sort:Int,
    val description:String = "",
    val fileUUIDVO:FileSQL?
)
