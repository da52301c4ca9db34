package com.alribex.library.app.qr

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.SurfaceView
import com.alribex.library.R
import com.alribex.library.app.qr.decode.BitmapDecoder
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ResultParser
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Decoding a picture of a QR code, as the scanner does for a picked gallery image (BitmapDecoder, then the
 * zxing ResultParser). The picture is made in memory: BitmapFactory.decodeFile needs java.io opened to the
 * test JVM under native graphics. And the scanner screen's camera over its preview surface.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrDecodeTest {
    private fun qr(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun aQrPictureDecodesToItsText() {
        val text = "https://guilin.example/news?id=42"
        // Scaled down as the picked picture is before decoding.
        val bitmap = Bitmap.createScaledBitmap(qr(text, 1200), 600, 600, true)
        val result = BitmapDecoder(RuntimeEnvironment.getApplication()).getRawResult(bitmap = bitmap)
        assertEquals(BarcodeFormat.QR_CODE, result!!.barcodeFormat)
        assertEquals(text, ResultParser.parseResult(result).toString())
    }

    @Test
    fun aPictureWithoutACodeDecodesToNothing() {
        val blank = Bitmap.createBitmap(IntArray(200 * 200) { Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888)
        assertNull(BitmapDecoder(RuntimeEnvironment.getApplication()).getRawResult(bitmap = blank))
    }

    /** Paused while its preview surface stays (e.g. partly covered), the scanner opens the camera again on resume. */
    @Test
    fun theScannerOpensTheCameraAgainWhenItResumesOverItsSurface() {
        val scanner = Robolectric.buildActivity(QrCodeActivity::class.java).setup()
        val holder = shadowOf(scanner.get().findViewById<SurfaceView>(R.id.capture_preview_view)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 1920)
        assertNotNull(scanner.get().getHandler())
        scanner.pause().resume()
        assertNotNull(scanner.get().getHandler())
    }
}
