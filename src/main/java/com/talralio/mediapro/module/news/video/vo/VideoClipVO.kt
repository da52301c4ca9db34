/*
 * Represents a trimmed video clip on a track. The trim is held in nullable cut times, which read
 * as 0 and as the full duration when unset, and writes are clamped to that range. Local file
 * access goes through a DownloadVO that is resolved once. It is keyed on the preview UUID when one
 * exists and on the file UUID otherwise, and path, hasLocalFile, file and isSameFile derive from
 * it or from the same UUIDs. The IVideoTrackVO time and position members are plain fields,
 * separate from the cut times. Copying from another clip drops the cached download so that it
 * resolves again.
 */
package com.talralio.mediapro.module.news.video.vo

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.vo.DownloadVO
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import java.io.File
import kotlin.math.max
import kotlin.math.min

data class VideoClipVO(
    var id: Long,
    var projectId: Long,
    var fileName: String = "",
    var fileUUID: String,
    var fileInfoVO: FileInfoVO,
    private var cutStartTime: Int?,
    private var cutEndTime: Int?,
    var sort: Int,
    var createTime: Long,
    var updateTime: Long
): IVideoTrackVO {
    private val uuid: String
        get() = fileInfoVO.previewUUID ?: fileInfoVO.fileUUID
    private var mDownloadVO: DownloadVO? = null
    /**
     * Resolved once, then cached. It prefers a stored record for the uuid, otherwise builds one
     * with the matching suffix. iVideoTrackCopy(from) clears the cache.
     */
    val downloadVo: DownloadVO
        get() {
            if (mDownloadVO != null) return mDownloadVO!!
            val uuid = fileInfoVO.previewUUID ?: fileInfoVO.fileUUID
            // Prefer the preview file's suffix when a preview exists
            val suffix = if (fileInfoVO.previewUUID != null) fileInfoVO.previewSuffix else fileInfoVO.fileSuffix
            val fromDatabase = DownloadVO.find(uuid)
            // A record returned by DownloadVO.find takes precedence over a freshly built one.
            mDownloadVO = fromDatabase ?: DownloadVO(uuid, suffix, fileInfoVO.length)
            return mDownloadVO!!
        }

    val path: String?
        get() = Url.source(fileInfoVO.previewUUID) ?: Url.source(fileInfoVO.fileUUID)
    /**
     * Reading this resolves and caches downloadVo if that has not happened yet.
     */
    val hasLocalFile: Boolean
        get() = downloadVo.file.exists()
    val file: File
        get() = downloadVo.file

    /**
     * The setter only guards the lower bound, so setting -500 stores 0. Nothing compares the value
     * against endTime.
     */
    var startTime: Int
        get() = cutStartTime ?: 0
        set(value) { cutStartTime = max(0, value) }
    /**
     * Writes are capped at the duration: with a duration of 30000, setting 45000 stores 30000.
     * Once set, the value is never null again, so later duration changes are not followed.
     */
    var endTime: Int
        get() = cutEndTime ?: fileInfoVO.duration
        set(value) { cutEndTime = min(fileInfoVO.duration, value) }

    /**
     * Compares absolutePath strings, so differently written paths to the same file do not match.
     */
    fun isSameFile(file: File): Boolean {
        return this.file.absolutePath == file.absolutePath
    }

    /**
     * The full source duration, which trimming does not affect.
     */
    override val iVideoTrackOriEndTime: Int
        get() = fileInfoVO.duration
    override val iVideoTrackID: Long
        get() = id
    override val iVideoTrackCoverUrl: String?
        get() = Url.source(fileInfoVO.coverUUID)
    override val iVideoTrackThumbnailUrl: String?
        get() = Url.source(fileInfoVO.thumbnailUUID)

    override val iVideoTrackTitle: String
        get() = fileName

    override var iVideoTrackStartTime: Int = 0

    override var iVideoTrackEndTime: Int = 0

    override var iVideoTrackLocationX: Int = 0
    override var iVideoTrackLocationY: Int = 0

    override val iVideoTrackType: ScrollerObserverENUM
        get() = ScrollerObserverENUM.Video

    override fun iVideoTrackSetupStartTime(time: Int, duration: Int) {
    }

    override fun iVideoTrackSetupEndTime(time: Int) {

    }

    /**
     * Passes the raw nullable cut values, so an unset trim stays unset. The new clip starts with
     * no cached download and with its track fields at 0.
     */
    override fun iVideoTrackCopy(): IVideoTrackVO {
        return VideoClipVO(id, projectId, fileName, fileUUID, fileInfoVO.copy(), cutStartTime, cutEndTime, sort, createTime, updateTime)
    }

    /**
     * Assigns the private cut fields directly, which bypasses the clamping setters.
     */
    override fun iVideoTrackCopy(from: IVideoTrackVO) {
        if (from !is VideoClipVO) return
        id = from.id
        projectId = from.projectId
        fileName = from.fileName
        fileUUID = from.fileUUID
        fileInfoVO.copy(from.fileInfoVO)
        cutStartTime = from.cutStartTime
        cutEndTime = from.cutEndTime
        sort = from.sort
        createTime = from.createTime
        updateTime = from.updateTime
        // fileInfoVO may now carry another UUID, so the cached download is cleared and the next
        // read resolves it again.
        mDownloadVO = null
    }
}
