/*
 * Reads image and video entries from the system MediaStore and builds the app's local media beans
 * from them. getImageFolderList groups JPEG and PNG rows by parent directory into LocalFolder
 * objects. getVideoList wraps each existing video file in a LocalVideo and looks up its thumbnail
 * path through getVideoThumbnail, which costs one extra query per row. The remaining methods make
 * a thumbnail Bitmap, either from the MediaStore thumbnail table or by decoding a frame from the
 * file. A null context yields an empty list or null, and each cursor is closed in a finally block.
 */
package com.talralio.mediapro.module.common.local.utils

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalFolder
import com.talralio.mediapro.module.local.bean.LocalVideo
import java.io.File
import java.io.IOException

/**
 * 用途: 本地媒体文件的获取工具类
 */
object FileUtil {
    /**
     * 获得手机里的图片地址
     */
    fun getImageFolderList(context: Context?): MutableList<LocalFolder> {
        val list = ArrayList<LocalFolder>()

        context ?: return list

        val map = HashMap<String, LocalFolder>()
        var folder: LocalFolder?
        var filePath: String
        var dirPath: String
        var cursor: Cursor? = null
        try {
            // Only image/jpeg and image/png rows match, ordered by DATE_MODIFIED ascending. That
            // order is kept inside each folder but lost across folders, since the folders come out
            // of a HashMap.
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ?",
                arrayOf("image/jpeg", "image/png"),
                MediaStore.Images.Media.DATE_MODIFIED
            )
            while (cursor != null && cursor.moveToNext()) {
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                val file = File(filePath)
                // A path with no parent directory is skipped, as there is no folder to file it
                // under.
                val parentFile = file.parentFile ?: continue
                dirPath = parentFile.absolutePath

                folder = map[dirPath]
                if (folder == null) {
                    folder = LocalFolder(parentFile)
                }

                if (!map.containsKey(dirPath)) {
                    println("dirPath=$dirPath")
                    map[dirPath] = folder
                }

                // Example: rows /sdcard/DCIM/a.jpg then /sdcard/DCIM/b.png share the key
                // /sdcard/DCIM, so one LocalFolder gets a.jpg and then b.png.
                folder.addImage(file)
            }
        } catch (e: Exception) {
            // An error stops the scan, but folders gathered so far are still returned.
            println("读取图片出错 $e")
        } finally {
            cursor?.close()
        }


        map.entries.mapTo(list) { it.value }

        map.clear()
        return list
    }

    /**
     * 获得手机里的视频地址
     */
    fun getVideoList(context: Context?): MutableList<LocalFile> {
        val list = ArrayList<LocalFile>()

        context ?: return list

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Video.Media.TITLE
            )
            while (cursor != null && cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                val file = File(path)
                // Rows whose file is missing from disk are dropped, so the list can be shorter
                // than the cursor.
                if (!file.exists()) {
                    continue
                }
                println("toReadLocalFile name=${file.name} ${file.length()}")
                var id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                val resolution =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION))
                // Per MediaStore, DURATION is in milliseconds and DATE_MODIFIED in seconds; both
                // pass to LocalVideo unchanged.
                val duration =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                val date =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED))

                println("toReadLocalFile id=$id, resolution=$resolution duration=$duration date=$date")

                var thumbnailPath: String? = getVideoThumbnail(context, id)

                list.add(LocalVideo(file, thumbnailPath, resolution, duration, date))
            }
        } catch (e: Exception) {
            // As with images, videos read before a failure stay in the returned list.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return list
    }


    /**
     * 从系统缩略图表中查询视频缩略图的路径
     */
    fun getVideoThumbnail(context: Context?, id: Int): String? {
        context ?: return null

        var c: Cursor? = null
        var path: String? = null
        try {
            c = context.contentResolver?.query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null
            )
            if (c != null && c.moveToFirst()) {
                path = c.getString(c.getColumnIndex(MediaStore.Video.Thumbnails.DATA))
            }
        } catch (e: Exception) {
        } finally {
            c?.close()
        }
        return path
    }

    /**
     * 获取视频缩略图
     */
    fun createVideoThumbnail(context: Context?, id: Int): Bitmap? {
        context ?: return null
        val opt = BitmapFactory.Options()
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888
        // MICRO_KIND asks for the smallest thumbnail size, decoded as ARGB_8888.
        return MediaStore.Video.Thumbnails.getThumbnail(
            context.contentResolver,
            id.toLong(),
            MediaStore.Video.Thumbnails.MICRO_KIND,
            opt
        )
    }

    /**
     * 获取视频缩略图
     *
     * @param filePath 文件路径
     * @return bitmap对象
     */
    @Throws(IOException::class)
    fun generateVideoThumbnail(filePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            retriever.setDataSource(filePath)
            // Without a time argument the retriever picks a representative frame; any failure
            // above leaves bitmap null.
            bitmap = retriever.frameAtTime
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        } finally {
            try {
                // The retriever is released in every case, and a failure while releasing is only
                // printed.
                retriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }
}
