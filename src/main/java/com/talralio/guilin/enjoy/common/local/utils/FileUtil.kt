/*
 * Queries the device MediaStore for local images and videos and turns the rows into LocalFolder
 * and LocalVideo objects. getImageFolderList groups JPEG and PNG rows by their parent directory.
 * getVideoList builds one LocalVideo per video file that still exists and calls getVideoThumbnail
 * for each row to look up a stored thumbnail path by video id. createVideoThumbnail and
 * generateVideoThumbnail instead return a Bitmap, either from the thumbnail API or by grabbing a
 * frame with MediaMetadataRetriever. Each query closes its cursor in a finally block, and a null
 * context yields an empty list or null.
 */
package com.talralio.guilin.enjoy.common.local.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.Video
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.talralio.guilin.enjoy.common.local.bean.LocalFolder
import com.talralio.guilin.enjoy.common.local.bean.LocalVideo
import java.io.File
import java.io.IOException

object FileUtil {

    /**
     * 获取本地图片
     */
    fun getImageFolderList(context: Context?): List<LocalFolder> {
        val folders = ArrayList<LocalFolder>()
        if (null == context) {
            return folders
        }
        val folderMap = HashMap<String, LocalFolder?>()

        var cursor: Cursor? = null

        try {
            val contentResolver: ContentResolver = context.contentResolver
            // The two ? placeholders let either MIME type match, and with no direction given the
            // rows come back sorted by DATE_MODIFIED ascending.
            cursor = contentResolver.query(
                Images.Media.EXTERNAL_CONTENT_URI, null,
                Images.Media.MIME_TYPE + "= ? or " + Images.Media.MIME_TYPE + "= ?",
                arrayOf("image/jpeg", "image/png"), Images.Media.DATE_MODIFIED
            )
            while (cursor?.moveToNext() == true) {
                val path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA))
                val file = File(path)
                // Paths with no parent directory are skipped.
                val parentFile = file.parentFile ?: continue
                val dirPath = parentFile.absolutePath
                // Folders are keyed by the parent's absolute path, so two images under /a/b share
                // one LocalFolder; the map entry is written only the first time a directory is
                // seen.
                var folder = folderMap[dirPath]
                if (null == folder) {
                    folder = LocalFolder(parentFile)
                }

                if (!folderMap.containsKey(dirPath)) {
                    println("dirPath=$dirPath")
                    folderMap[dirPath] = folder
                }

                folder.addImage(file)
            }
        } catch (e: Exception) {
            // A failure ends the scan early, but folders gathered so far are still returned.
            println("读取图片出错 $e")
        } finally {
            cursor?.close()
        }
        // No value can be null, since each folder is created before it is stored; result order
        // follows HashMap iteration, not the query's sort.
        for ((_, value) in folderMap) {
            folders.add(value!!)
        }
        folderMap.clear()
        return folders
    }

    fun getVideoList(context: Context?): List<LocalFile> {
        val videoLocalFiles = ArrayList<LocalFile>()
        if (null == context) {
            return videoLocalFiles
        }
        var cursor: Cursor? = null
        try {
            val contentResolver: ContentResolver = context.contentResolver
            // 按标题排序
            cursor = contentResolver.query(
                Video.Media.EXTERNAL_CONTENT_URI, null, null, null, Video.Media.TITLE
            )
            while (cursor?.moveToNext() == true) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.DATA))
                val localFile = File(path)
                // Rows whose file is gone from disk are skipped.
                if (!localFile.exists()) {
                    continue
                }
                println("toReadLocalFile name=${localFile.name} ${localFile.length()}")
                val id = cursor.getInt(cursor.getColumnIndexOrThrow(Video.Media._ID))
                // A null RESOLUTION falls back to an empty string.
                val resolution =
                    cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.RESOLUTION)) ?: ""
                val duration = cursor.getLong(
                    cursor.getColumnIndexOrThrow(Video.Media.DURATION)
                )

                val date = cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.DATE_MODIFIED))

                println("toReadLocalFile id=$id, resolution=$resolution duration=$duration date=$date")

                // This runs one extra query per row, so 10 videos cost 11 queries in all.
                val thumbnailPath = getVideoThumbnail(context, id)

                videoLocalFiles.add(LocalVideo(localFile, thumbnailPath, resolution, duration, date))
            }
        } catch (e: Exception) {
            // An exception stops the loop, and the videos already added are still returned.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return videoLocalFiles
    }


    fun getVideoThumbnail(context: Context?, id: Int): String? {
        if (null == context) {
            return null
        }
        var cursor: Cursor? = null
        var thumbnailData: String? = null
        try {
            val contentResolver = context.contentResolver
            cursor = contentResolver?.query(
                Video.Thumbnails.EXTERNAL_CONTENT_URI,
                null,
                Video.Thumbnails.VIDEO_ID + "=" + id,
                null,
                null
            )
            // Only the first matching row is read; with no match the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                thumbnailData = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
        } catch (e: Exception) {
            // 查询失败时返回已取得的结果
        } finally {
            cursor?.close()
        }
        return thumbnailData
    }

    /**
     * 使用MediaStore.Video.Thumbnails.getThumbnail方法创建缩略图 (禁止在UI线程中使用)
     *
     * @param context      上下文对象
     * @param videoId      视频的ID
     */
    fun createVideoThumbnail(context: Context?, videoId: Int): Bitmap? {
        if (null == context) {
            return null
        }
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        // MICRO_KIND requests the smallest thumbnail size.
        bitmap = Video.Thumbnails.getThumbnail(
            context.contentResolver, videoId.toLong(), Video.Thumbnails.MICRO_KIND, options
        )
        return bitmap
    }

    /**
     * 使用MediaMetadataRetriever方法创建缩略图 (禁止在UI线程中使用)
     *
     * @param filePath     视频地址
     */
    @Throws(IOException::class)
    fun generateVideoThumbnail(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            // An unusable path throws here; it is caught, and null is returned.
            retriever.setDataSource(filePath)
            //获得视频中的一帧图片
            bitmap = retriever.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                // Release runs in finally so the retriever is freed even when extraction fails;
                // errors from it are only printed.
                retriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }
}
