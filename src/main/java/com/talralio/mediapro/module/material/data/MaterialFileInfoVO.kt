/*
 * Holds one material file's metadata plus a mutable selection flag; the three getters recompute
 * their strings from uuids through Url.source on every read.
 */
package com.talralio.mediapro.module.material.data

import com.talralio.mediapro.core.network.Url
import java.io.Serializable

/**
 * Description: 素材信息
 */
data class MaterialFileInfoVO(

    /** 文件封面的uuid */
    val coverUUID: String?,

    val createTime: Long,

    val dirId: Long,

    /** 视频时长 */
    val duration: Int,

    /** 文件后缀名 */
    val fileSuffix: String,

    /** 文件的uuid */
    val fileUUID: String,

    /** 图片高度 */
    val height: Int,

    val id: Long,

    /** 文本 音频长度 */
    val length: Int,

    val libraryId: Long,

    /** 名称 */
    val name: String,

    /** 文件预览图的uuid */
    val previewUUID: String?,

    /** 文件大小 */
    val size: Int,

    /** 文件类型 */
    val type: String,

    /** 图片宽度 */
    val width: Int,

    var isSelect: Boolean
): Serializable {
    /**
     * Built from coverUUID, so this is the cover's value, not the file's.
     */
    val path: String?
        get() = Url.source(coverUUID)

    /**
     * Built from fileUUID, so this one refers to the file itself.
     */
    val source: String?
        get() = Url.source(fileUUID)

    val previewURL: String?
        get() = Url.source(previewUUID)
}
