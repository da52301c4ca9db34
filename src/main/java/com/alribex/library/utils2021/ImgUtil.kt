/*
 * Turns a content, file or scheme-less Uri into a file path string and logs the result. It also
 * works out a power-of-two sample size for decoding a bitmap at no less than a requested width and
 * height.
 */
package com.alribex.library.utils2021

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

object ImgUtil {
    /**
     * 根据 [Uri] 获取路径
     */
    fun toGetPath(context: Context?, uri: Uri?): String? {
        // A null context or uri returns null straight away; that early null skips the log in the
        // also block, which only sees the result of the when.
        return if (context == null || uri == null) null else when {
            // A Uri with no scheme is taken to be a plain path already.
            uri.scheme == null -> uri.path
            "file".equals(uri.scheme, true) -> uri.path
            "content".equals(uri.scheme, true) -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.let {
                var path: String? = null
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (index > -1) path = it.getString(index)
                }
                it.close()
                path
            } ?: null

            else -> null
        }.also {
            Log.e("Img.Util", "path=$it")
        }

    }

    /**
     * 根據需求的寬和高以及圖片實際的寬和高計算SampleSize
     */
    private fun caculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles until half of each dimension, divided by the size, fits. A 4000x3000 image
            // asked at 1000x1000 has halves 2000x1500: size 1 fails since 2000 > 1000, and size 2
            // gives 1000x750, so 2 is returned.
            while (halfHeight / inSampleSize > reqHeight || halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun bitmapCompress(uriClipUri: Uri?) {
    }

    fun bitmapFactory(imageUri: Uri?) {
    }
}
