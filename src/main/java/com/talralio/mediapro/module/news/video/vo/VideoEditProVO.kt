/*
 * Holds one project's id, owner id, name, frame size, timestamps and description, plus lists of
 * captions, video clips and images that each start empty when not given.
 */
package com.talralio.mediapro.module.news.video.vo

data class VideoEditProVO(val id: Long,
                          val userId: Long,
                          val name: String,
                          val width: Int,
                          val height: Int,
                          val createTime: Long,
                          val updateTime: Long,
                          val description: String,
                          val captionsCol: ArrayList<CaptionVO> = arrayListOf(),
                          val projectFilesVOs: ArrayList<VideoClipVO> = arrayListOf(),
                          val projectImagesVOs: ArrayList<ImageVO> = arrayListOf())
