/*
 * Reports and clears Glide's image caches. getCacheSize recursively totals the
 * image_manager_disk_cache folder under the app cache dir and formats the byte count with
 * getFormatSize. clearImageAllCache asks Glide to clear its disk and memory caches, then deletes
 * that same folder file by file. Instances come from a lazily created singleton held in the
 * companion, and each public method catches and prints its own exceptions instead of throwing.
 */
package com.talralio.mediapro.module.personal.information

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal

class GlideCacheUtils {
    companion object {
        private var inst: GlideCacheUtils? = null
        fun getInstance(): GlideCacheUtils {
            if (inst == null){
                inst = GlideCacheUtils()
            }
            return inst!!
        }

        /**
         * Divides by 1024 at each step and stops at the first unit whose value is below 1024,
         * rounding half up to two places; e.g. 1536.0 gives kb 1.5 and returns 1.50KB, while 500.0
         * returns 500.0Byte unrounded.
         */
        private fun getFormatSize(size:Double):String{
            val kb = size/1024
            if (kb<1){
                return "${size}Byte"
            }
            val mb = kb/1024
            if (mb<1){
                return "${BigDecimal(kb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}KB"
            }
            val gb = mb/1024
            if (gb<1){
                return "${BigDecimal(mb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}MB"
            }
            val tb = gb/1024
            if (tb<1){
                return "${BigDecimal(gb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}GB"
            }
            return "${BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}TB"
        }
    }

    /**
     * 清理图片磁盘缓存
     */
    fun clearImageDiskCache(context: Context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a call from it is moved
            // to a new thread, and this method returns before the clear ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread { Glide.get(context).clearDiskCache() }.start()
            } else {
                Glide.get(context).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清理内存缓存
     */
    fun clearImageMemoryCache(context: Context) {
        try {
            //可以在UI主线程中进行直接调用
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Off the main thread nothing is cleared, since Glide's clearMemory must run on
                // the main thread.
                Glide.get(context).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 全部清理
     */
    fun clearImageAllCache(context: Context) {
        clearImageDiskCache(context)
        clearImageMemoryCache(context)
        // The same folder that getCacheSize measures.
        val ourCache = context.cacheDir.toString() + "/image_manager_disk_cache"
        // Passing true also removes the folder itself once its contents are gone.
        deleteFolderFile(ourCache, true)
    }

    /**
     * 获取图片磁盘缓存大小
     */
    fun getCacheSize(context: Context): String {
        return try {
            getFormatSize(getFolderSize(File(context.cacheDir.toString() + "/image_manager_disk_cache")).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 取得文件夹大小
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // If the folder is missing or unreadable, the loop throws, the exception is caught and
            // this level returns what it had summed so far (0 at the top).
            val fileList = file.listFiles()
            for (fileSingle in fileList) {
                size += if (fileSingle.isDirectory) {
                    getFolderSize(fileSingle)
                } else {
                    fileSingle.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }


    /**
     * 递归删除目录下的文件，deleteThisPath 为 true 时同时删除文件或空目录本身
     */
    private fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {
                    // Children are deleted first, each with deleteThisPath true, so subfolders are
                    // emptied before their own removal is tried.
                    for (files in file.listFiles()) {
                        deleteFolderFile(files.absolutePath, true)
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        // A directory is removed only if it ended up empty; any child that failed
                        // to delete keeps it in place.
                        if (file.listFiles().isEmpty()) {
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
