/*
 * Lists the file kinds, each pairing a Chinese display label (text) with a lowercase type key
 * (type).
 */
package com.talralio.mediapro.module.material.data

import java.io.Serializable

/**
 * Description: 文件类型
 */
enum class FileTypeEnum(val text: String, val type: String): Serializable {

    VideoType("视频文件", "video"),

    AudioType("音频文件", "audio"),

    TextType("文本文件", "text"),

    ImageType("图片文件", "image"),

    FontType("字体文件", "font"),

    Other("其他", "other")

}
