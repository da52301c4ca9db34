/*
 * Holds the identifiers, suffixes, name, length, dimensions and duration of a file together with
 * its preview, cover and thumbnail. The no-argument copy returns a separate instance with the same
 * values, while copy(from) overwrites this instance in place so every holder of this reference
 * sees the new values.
 */
package com.talralio.mediapro.module.news.video.vo

data class FileInfoVO(
    var fileUUID: String,
    var previewUUID: String?,
    var coverUUID: String,
    var thumbnailUUID: String,
    var fileSuffix: String,
    var previewSuffix: String,
    var thumbnailSuffix: String,
    var coverSuffix: String,
    var name: String,
    var length: Long,
    var width: Int,
    var height: Int,
    var duration: Int
) {
    fun copy(): FileInfoVO {
        // Arguments are positional and must follow the constructor's parameter order, because
        // several neighbouring String parameters would accept each other's values without a
        // compile error.
        return FileInfoVO(
            fileUUID, previewUUID, coverUUID, thumbnailUUID, fileSuffix, previewSuffix,
            thumbnailSuffix, coverSuffix, name, length, width, height, duration
        )
    }

    // Overwrites every field with the values of [from]; a null source leaves this object unchanged.
    fun copy(from: FileInfoVO?) {
        if (from == null) {
            return
        }
        fileUUID = from.fileUUID
        previewUUID = from.previewUUID
        coverUUID = from.coverUUID
        thumbnailUUID = from.thumbnailUUID
        fileSuffix = from.fileSuffix
        previewSuffix = from.previewSuffix
        thumbnailSuffix = from.thumbnailSuffix
        coverSuffix = from.coverSuffix
        name = from.name
        length = from.length
        width = from.width
        height = from.height
        duration = from.duration
    }
}
