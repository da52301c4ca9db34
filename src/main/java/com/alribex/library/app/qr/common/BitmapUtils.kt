package com.alribex.library.app.qr.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Bitmap loading for decoding a picked picture.
 */
object BitmapUtils {

    private const val MAX_SIDE = 800

    /**
     * Loads the picture at [path] scaled down so its longer side is at most about 800 pixels;
     * null when there is no path or it is not a picture.
     */
    fun getCompressedBitmap(path: String?): Bitmap? {
        path ?: return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }
}
