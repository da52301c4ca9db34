package com.talralio.mediapro.core.enums

/**
 * 文件枚举
 *
 * @property type String 文件类型名
 */
enum class FileENUM(val type: String)
{
    /**
     * Each constant carries its file type name in `type`, for example "image".
     */
    ImageType("image"),
    VideoType("video")
}
