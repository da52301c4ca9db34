/*
 * Models an image placed on a video track. Its size, alpha, position and start and end times all
 * read and write through the content object, so the named properties and the IVideoTrackVO members
 * change the same values. File metadata in fileInfoVO supplies the aspect ratio and the preview,
 * cover and thumbnail URLs. params turns the current placement into a KStringMap keyed by request
 * field names.
 */
package com.talralio.mediapro.module.news.video.vo

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.alribex.library.network.api.utils.KStringMap
import kotlin.math.min

data class ImageVO(
    var id: Long,
    var projectId: Long,
    var fileName: String,
    var fileUUID: String,
    var fileInfoVO: FileInfoVO,
    var content: ImageContentVO
) : IVideoTrackVO {
    /**
     * Source width over height, so a 1920x1080 file gives about 1.78. With float division, a zero
     * height gives Infinity rather than throwing.
     */
    val originalScale: Float
        get() = fileInfoVO.width.toFloat() / fileInfoVO.height

    var width: Int
        get() = content.imageWide
        set(value) { content.imageWide = value }
    var height: Int
        get() = content.imageHight
        set(value) { content.imageHight = value }

    /**
     * Uses the original file's source when the preview lookup yields null.
     */
    val path: String?
        get() = Url.source(fileInfoVO.previewUUID) ?: Url.source(fileInfoVO.fileUUID)

    var alpha: Float
        get() = content.alpha
        set(value) { content.alpha = value }

    override val iVideoTrackID: Long
        get() = id
    override val iVideoTrackTitle: String
        get() = fileName
    override val iVideoTrackCoverUrl: String?
        get() = Url.source(fileInfoVO.coverUUID) ?: Url.source(fileInfoVO.fileUUID)

    override val iVideoTrackThumbnailUrl: String?
        get() = Url.source(fileInfoVO.thumbnailUUID)

    /**
     * Reads the current end time, so it moves whenever the end is edited.
     */
    override val iVideoTrackOriEndTime: Int
        get() = content.endTime


    override var iVideoTrackStartTime: Int
        get() = content.startTime
        set(value) { content.startTime = value }

    override var iVideoTrackEndTime: Int
        get() = content.endTime
        set(value) { content.endTime = value }

    override var iVideoTrackLocationX: Int
        get() = content.locationX
        set(value) { content.locationX = value }
    override var iVideoTrackLocationY: Int
        get() = content.locationY
        set(value) { content.locationY = value }

    override val iVideoTrackType: ScrollerObserverENUM
        get() = ScrollerObserverENUM.Image

    /**
     * Moves the image while keeping its length, capped at duration. The length is read before
     * startTime is overwritten. For example, 1000..4000 moved to 8000 with duration 10000 becomes
     * 8000..10000, because min(11000, 10000) is 10000.
     */
    override fun iVideoTrackSetupStartTime(time: Int, duration: Int) {
        val delta = content.endTime - content.startTime
        content.startTime = time
        content.endTime = min(time + delta, duration)

    }

    override fun iVideoTrackSetupEndTime(time: Int) {
        content.endTime = time
    }

    /**
     * Builds a new ImageVO, calling copy() on both nested objects instead of passing them through.
     */
    override fun iVideoTrackCopy(): IVideoTrackVO {
        return ImageVO(id, projectId, fileName, fileUUID, fileInfoVO.copy(), content.copy())
    }

    /**
     * Any track that is not an ImageVO leaves this one unchanged.
     */
    override fun iVideoTrackCopy(from: IVideoTrackVO) {
        if (from !is ImageVO) return
        id = from.id
        projectId = from.projectId
        fileName = from.fileName
        fileUUID = from.fileUUID
        fileInfoVO.copy(from.fileInfoVO)
        content.copy(from.content)
    }

    /**
     * Rebuilt on every read, so it always reflects the current content values.
     */
    val params: KStringMap
        get() = KStringMap().apply {
            put("projectImageId", id)
            put("startTime", content.startTime)
            put("endTime", content.endTime)
            put("locationX", content.locationX)
            put("locationY", content.locationY)
            put("imageHight", content.imageHight)
            put("imageWide", content.imageWide)
            put("alpha", alpha)
        }

}
