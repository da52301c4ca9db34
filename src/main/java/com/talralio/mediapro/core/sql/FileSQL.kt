/*
 * Stores file metadata as a LitePal row and turns its UUIDs into URLs through Url. The companion
 * lookups query the table asynchronously and pass results to a callback. When there is nothing to
 * look up, they answer at once with null or an empty list. An instance is written back with
 * toSaveSQL, which updates the row matching its fileUUID or inserts one.
 */
package com.talralio.mediapro.core.sql

import com.talralio.mediapro.core.enums.FileENUM
import com.talralio.mediapro.core.network.Url
import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

data class FileSQL(
    val fileUUID: String,
    val previewUUID: String?,
    val coverUUID: String?,
    val thumbnailUUID: String?,
    val fileSuffix: String,
    val type: String,
    val name: String,
    val length: Long,
    val width: Int,
    val height: Int
) : LitePalSupport(), Serializable {
    val coverURL: String? get() = Url.cover(coverUUID)
    val previewURL: String? get() = Url.source(previewUUID)
    val sourceURL: String? get() = Url.source(fileUUID)
    val thumbnailURL: String? get() = Url.source(thumbnailUUID)
    val url: String? get() = previewURL ?: coverURL
    val videoURL: String?
        get() {
            // Only video rows have a video URL; without a preview, it falls back to the original
            // source.
            return if (type != FileENUM.VideoType.type) null
            else if (previewURL == null) sourceURL
            else previewURL
        }

    companion object {
        fun self(uuid: String?, type: String, callback: (FileSQL?) -> Unit) {
            // A null uuid skips the query and calls back with null before returning.
            uuid ?: return callback(null)
            LitePal.where("fileUUID = ? and type = ?", uuid, type)
                .findFirstAsync(FileSQL::class.java).listen { callback(it) }
        }

        fun self(uuid: String?, callback: (FileSQL?) -> Unit) {
            uuid ?: return callback(null)
            LitePal.where("fileUUID = ?", uuid).findFirstAsync(FileSQL::class.java)
                .listen { callback(it) }
        }

        fun video(uuid: String?, callback: (FileSQL?) -> Unit) =
            self(uuid, FileENUM.VideoType.type, callback)

        fun image(uuid: String?, callback: (FileSQL?) -> Unit) =
            self(uuid, FileENUM.ImageType.type, callback)

        fun images(list: List<String>, callback: (List<FileSQL>) -> Unit) =
            list(list, FileENUM.ImageType.type, callback)

        fun list(uuids: List<String>, type: String, callback: (List<FileSQL>) -> Unit) {
            if (uuids.isEmpty()) return callback(ArrayList())
            // LitePal conditions: the clause first, followed by its arguments
            val builder = arrayListOf<String>()
            // One placeholder per uuid, so three uuids give "fileUUID in (?,?,?)".
            val condition = "fileUUID in (${uuids.map { "?" }.joinToString(",")})"
            val list = ArrayList<String>()
            list.addAll(uuids)
            builder.add("$condition and type = ?")
            list.add(type)
            // Arguments follow placeholder order: all uuids first, then the type, matching the
            // clause.
            builder.addAll(list)
            LitePal.where(*builder.toTypedArray()).findAsync(FileSQL::class.java)
                .listen { callback(it) }
        }
    }

    fun toSaveSQL(completion: () -> Unit) {
        // Updates the row whose fileUUID matches or else inserts; completion runs once the async
        // save finishes, whatever its outcome.
        this.saveOrUpdateAsync("fileUUID = ?", fileUUID).listen {
            completion()
        }
    }
}
