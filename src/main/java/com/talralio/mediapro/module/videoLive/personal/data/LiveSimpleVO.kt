/*
 * Flat, serializable copy of a live entry's editable fields. It is built either empty or from a
 * LiveEditVO. The cover travels in two forms: a file UUID for previewing an already stored image,
 * or a LocalFile that is wrapped for upload. Start and end times double as a duration that can be
 * read or set.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.local.bean.LocalFile
import com.alribex.library.network.api.core.KNetwork
import java.io.Serializable

data class LiveSimpleVO(
    val id: Long?,
    var columnId: Long?,
    var title: String?,
    var subTitle: String?,
    var keywords: String?,
    var startTime: Long?,
    var endTime: Long?,
    var description: String?,
    var liveAddress: String?,
    var fileUUID: String?,
    var cover: LocalFile?,
) : Serializable {
    companion object {
        fun empty() = LiveSimpleVO(null, null, null, null, null, null, null, null, null, null, null)
        fun by(data: LiveEditVO): LiveSimpleVO {
            val column = data.column
            val cover = data.coverVO
            // Only the cover's UUID is copied and cover stays null, so toCreateFileList returns
            // null until a local file is assigned.
            return LiveSimpleVO(
                id = data.id,
                columnId = column?.id,
                title = data.title,
                subTitle = data.subTitle,
                keywords = data.keywords,
                startTime = data.startTime,
                endTime = data.endTime,
                description = data.description,
                liveAddress = data.liveAddress,
                fileUUID = cover?.fileUUID,
                cover = null,
            )
        }
    }

    val previewURL: String?
        get() = Url.source(fileUUID)

    // Zero unless both start and end times are known
    var duration: Long
        get() {
            // Example: startTime 1000 and endTime 1600 give 600; if endTime is null, the result is
            // 0.
            startTime?.let {
                return endTime?.minus(it) ?: 0L
            } ?: return 0L
        }
        set(value) {
            // Setting the duration moves only endTime, and only when startTime is known. For
            // example, start 1000 and value 500 give endTime 1500.
            startTime?.let {
                this.endTime = it + value
            }
        }

    /**
     * Returns null when there is no cover or the cover has no file; otherwise it wraps that single
     * file under the given key.
     */
    fun toCreateFileList(key: String): KNetwork.FileList?  = cover?.file?.let {
        KNetwork.FileList(key, arrayListOf(it))
    }
}
