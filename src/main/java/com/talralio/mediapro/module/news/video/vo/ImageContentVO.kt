/*
 * Holds one image overlay's position, size, opacity, file identifier, optional path and time
 * range. The no-argument copy returns a separate instance, while copy(from) overwrites this one in
 * place and keeps any references to it valid.
 */
package com.talralio.mediapro.module.news.video.vo

data class ImageContentVO(
    var locationY: Int,
    var imageHight: Int,
    var path: String?,
    var locationX: Int,
    var imageWide: Int,
    var alpha: Float,
    var imageFileUUID: String,
    var startTime: Int,
    var endTime: Int
) {
    fun copy(): ImageContentVO {
        // The arguments follow the constructor order, which starts with locationY and imageHight,
        // so reordering the constructor's parameters means updating this call too.
        return ImageContentVO(
            locationY, imageHight, path, locationX, imageWide, alpha, imageFileUUID, startTime, endTime
        )
    }

    // Overwrites every field with the values of [from]; a null source leaves this object unchanged.
    fun copy(from: ImageContentVO?) {
        if (from == null) {
            return
        }
        locationY = from.locationY
        imageHight = from.imageHight
        // path is nullable, so a null path in the source also replaces any path stored here.
        path = from.path
        locationX = from.locationX
        imageWide = from.imageWide
        alpha = from.alpha
        imageFileUUID = from.imageFileUUID
        startTime = from.startTime
        endTime = from.endTime
    }
}
