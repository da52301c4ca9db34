/*
 * Decodes a bar or QR code in a still bitmap: its ARGB pixels become an RGB luminance source,
 * which is binarized and passed to a MultiFormatReader set to try harder and to read text as
 * UTF-8.
 */
package com.alribex.library.app.qr.decode

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes a code in a still picture.
 */
class BitmapDecoder(context: Context) {

    private val multiFormatReader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8"))
    }

    /**
     * @return the decoded result, null when there is no bitmap or no code in it
     */
    fun getRawResult(bitmap: Bitmap?): Result? {
        bitmap ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            multiFormatReader.decodeWithState(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        } catch (e: ReaderException) {
            null
        } finally {
            // Resetting in finally clears the reader's state whether or not a code was found, so
            // the one reader serves each call; a ReaderException only means no code and gives
            // null.
            multiFormatReader.reset()
        }
    }
}
