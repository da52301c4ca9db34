/*
 * Describes an image to add to a project: its file, pixel position and size, the time range in
 * which it shows, and its opacity. getParams flattens these fields into a KStringMap for a
 * request, and alpha is 1 unless the caller gives another value.
 */
package com.talralio.mediapro.module.news.video.vo

import com.alribex.library.network.api.utils.KStringMap

data class ImageAddParamVO(
    val projectId: Long,
    val fileUUID: String,
    val fileName: String,
    val startTime: Int,
    val endTime: Int,
    val locationX: Int,
    val locationY: Int,
    val imageWide: Int,
    val imageHight: Int,
    val alpha: Float = 1f
) {
    fun getParams(): KStringMap {
        val params = KStringMap()
        params.put("projectId", projectId)
        params.put("fileUUID", fileUUID)
        params.put("fileName", fileName)
        params.put("startTime", startTime)
        params.put("endTime", endTime)
        params.put("locationX", locationX)
        params.put("locationY", locationY)
        // The keys keep the field spellings imageHight and imageWide, so the receiving side must
        // read exactly these names.
        params.put("imageHight", imageHight)
        params.put("imageWide", imageWide)
        params.put("alpha", alpha)
        return params
    }
}
