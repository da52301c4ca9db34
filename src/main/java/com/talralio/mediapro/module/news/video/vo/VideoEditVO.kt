/*
 * Holds the same basic project fields as VideoEditProVO but without the caption, clip and image
 * lists, and implements Serializable.
 */
package com.talralio.mediapro.module.news.video.vo

import java.io.Serializable

data class VideoEditVO(val id: Long,
                       val userId: Long,
                       val name: String,
                       val width: Int,
                       val height: Int,
                       val createTime: Long,
                       val updateTime: Long,
                       val description: String) : Serializable
