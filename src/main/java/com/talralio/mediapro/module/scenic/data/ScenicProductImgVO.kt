package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.core.sql.FileSQL
import java.io.Serializable

/**
 * 景区产品图片
 */
data class ScenicProductImgVO(
    val id:Long,
    val productId:Long,
    val fileType:String,
    val updateTime:Long,
    val updateUserId:Long,
    val sort:Int,
    val fileUUIDVO:FileSQL?
):Serializable
