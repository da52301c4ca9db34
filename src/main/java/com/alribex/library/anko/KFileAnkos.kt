/*
 * Saves bitmaps as JPEG files under the public Documents directory, asks the media scanner to
 * index them, and resolves storage directories for downloads and caches. saveImgFile gets its
 * target through createImgFile, which goes through createFolder. It writes on a background thread
 * and passes the File, or null on failure, to a callback on the UI thread. saveImgToMedia instead
 * inserts the bitmap into MediaStore, reads the stored path back from the DATA column, and then
 * requests a scan.
 */
package com.alribex.library.anko

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Timestamp in yyyyMMdd_HHmmss form with one-second resolution, so two saves within the same
 * second produce the same file name.
 */
private fun createTimeStamp() = SimpleDateFormat(
    "yyyyMMdd_HHmmss",
    Locale.CHINA
).format(Date())

/**
 * 创建文件夹
 */
fun createFolder(name: String): File? {
    // This function never returns null itself; the overload it calls throws when this directory
    // does not exist as a directory.
    val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
    return createFolder(
        path,
        name
    )
}

/**
 * 创建文件夹
 */
fun createFolder(parent: File, name: String): File {
    // The parent must already exist as a directory. Only the child path is created, and mkdirs
    // also creates any intermediate folders in name, such as "a/b".
    if (!parent.isDirectory) throw RuntimeException()
    val file = File(
        parent,
        name
    )
    if (!file.exists()) {
        file.mkdirs()

    }
    return file
}

/**
 * Creates the file empty if it is missing. An existing file is returned as is, and saveImgFile's
 * FileOutputStream then truncates it.
 */
fun createImgFile(folder: String, name: String): File {
    val parent = createFolder(
        folder
    )
    val file = File(
        parent,
        name
    )
    if (!file.exists()) {
        file.createNewFile()
    }
    return file
}

/**
 * 保存JPG图片
 */
fun Context.saveImgFile(bitmap: Bitmap, folder: String, callback: (File?) -> Unit) {
    doAsync {
        var file: File? = null
        try {
            // For example, folder "shots" gives Documents/shots/IMG_<timestamp>.jpg.
            file = createImgFile(
                folder, "IMG_" + createTimeStamp() + ".jpg"
            )
            FileOutputStream(file).use { fileStream ->
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    fileStream
                )
                fileStream.flush()
            }
            // The callback is posted to the UI thread before the scan broadcast is sent from this
            // background thread.
            uiThread {
                callback(file)
            }

            //更新多媒体资源，通知系统针对该资源进行处理
            updatePhotoMedia(file)
        } catch (e: Exception) {
            e.printStackTrace()

            // Deletes a partially written or empty file, so a failed save leaves nothing behind.
            // file is still null if createImgFile itself threw.
            if (file != null && file.exists()) {
                file.delete()
            }
            uiThread {
                callback(null)
            }
        }
    }
}

/**
 * 获取Uri的绝对路径
 */
private fun getRealPathFromURI(uri: Uri, context: Context): String? {
    val proj = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = context.contentResolver.query(
        uri,
        proj,
        null,
        null,
        null
    )
    return cursor?.let {
        // Throws if the DATA column is absent. Only the first row is read, and the cursor is
        // closed before the path is returned.
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val result = cursor.getString(column_index);
        cursor.close()
        result
    }
}

fun Context.saveImgToMedia(bitmap: Bitmap) {
    // insertImage returns the content URI string of the new row, or null, in which case the
    // function returns without scanning.
    val uri = Uri.parse(
        MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap,
            null,
            null
        ) ?: return
    )
    val path = getRealPathFromURI(uri, this) ?: return
    val file = File(path)
    updatePhotoMedia(file)
}

/**
 * 更新多媒体资源，通知系统针对该资源进行处理
 */
fun Context.updatePhotoMedia(file: File) {
    val intent = Intent()
    intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
    intent.data = Uri.fromFile(file)
    sendBroadcast(intent)
}

val Context.sdDir: File?
    get() {
        // Both branches of the SDK check give the public Downloads directory. The result is null
        // only when external storage is removable and not mounted.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            } else {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
        }
        return null
    }

val Context.diskCatchDir: String
    get() = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
        // externalCacheDir can be null even when the state check passes, so this falls back to the
        // internal cacheDir.
        externalCacheDir?.path ?: cacheDir.path
    } else {
        cacheDir.path
    }

val View.diskCatchDir: String
    get() = context.diskCatchDir
