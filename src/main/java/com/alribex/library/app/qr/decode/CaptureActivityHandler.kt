/*
 * Drives the live scan loop between two threads. This handler, on the main looper, asks the
 * CameraManager for one preview frame at a time, delivered to a handler on its own decode thread.
 * That thread rotates and decodes the frame and answers with decode_succeeded or decode_failed. A
 * failure requests the next frame at once, a success halts the loop and hands the result to the
 * activity, restart_preview resumes it, and quitSynchronously ends it.
 */
package com.alribex.library.app.qr.decode

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.alribex.library.R
import com.alribex.library.app.qr.QrCodeActivity
import com.alribex.library.app.qr.camera.CameraManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/**
 * Runs the scan on the main thread of [activity]: starts the preview, lets a decode thread read
 * one preview frame after another, and hands a found code to [QrCodeActivity.handleDecode].
 */
class CaptureActivityHandler(
        private val activity: QrCodeActivity,
        decodeFormats: Collection<BarcodeFormat>?,
        baseHints: Map<DecodeHintType, Any>?,
        characterSet: String?,
        private val cameraManager: CameraManager?
) : Handler(Looper.getMainLooper()) {

    private enum class State { PREVIEW, SUCCESS, DONE }

    private val decodeThread = HandlerThread("qr-decode").apply { start() }
    private val decodeHandler: Handler
    private val multiFormatReader = MultiFormatReader()
    private var state: State

    init {
        // Hints are gathered in a new map, so the caller's baseHints are not changed here; without
        // decodeFormats seven common formats are tried, and a null characterSet adds no charset
        // hint.
        val hints = HashMap<DecodeHintType, Any>()
        baseHints?.let { hints.putAll(it) }
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats ?: listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39)
        characterSet?.let { hints[DecodeHintType.CHARACTER_SET] = it }
        multiFormatReader.setHints(hints)
        decodeHandler = object : Handler(decodeThread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == R.id.decode) decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
            }
        }
        // Starting in SUCCESS lets restartPreviewAndDecode below pass its check and request the
        // first frame.
        state = State.SUCCESS
        cameraManager?.startPreview()
        restartPreviewAndDecode()
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            R.id.restart_preview -> restartPreviewAndDecode()
            R.id.decode_succeeded -> {
                state = State.SUCCESS
                val barcode = message.data?.getParcelable<Bitmap>(BARCODE_BITMAP)
                        ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                // A missing thumbnail becomes a 1x1 bitmap and a missing factor becomes 1, so
                // handleDecode always gets values.
                activity.handleDecode(message.obj as Result, barcode, message.data?.getFloat(BARCODE_SCALED_FACTOR) ?: 1f)
            }
            R.id.decode_failed -> {
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW
                cameraManager?.requestPreviewFrame(decodeHandler, R.id.decode)
            }
        }
    }

    fun quitSynchronously() {
        state = State.DONE
        // stopPreview also clears the one-shot callback, so no new frame is posted; the join waits
        // at most 500 ms, and removing the queued results keeps handleDecode and further frame
        // requests from running after quitting.
        cameraManager?.stopPreview()
        decodeThread.quit()
        try {
            decodeThread.join(500L)
        } catch (e: InterruptedException) {
            // continue
        }
        removeMessages(R.id.decode_succeeded)
        removeMessages(R.id.decode_failed)
    }

    private fun restartPreviewAndDecode() {
        // Only a halted loop is restarted, so a restart_preview arriving while a frame is in
        // flight does not start a second request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW
            cameraManager?.requestPreviewFrame(decodeHandler, R.id.decode)
            activity.drawViewfinder()
        }
    }

    /** On the decode thread: turns the landscape frame to portrait and looks for a code in the frame. */
    private fun decode(data: ByteArray, width: Int, height: Int) {
        val rotated = ByteArray(data.size)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) goes to row x,
                // column height-1-y. With width 4 and height 2, pixel (0,0) lands at index 1 and
                // (3,1) at index 6. The result is height wide and width high, hence the swapped
                // sizes below.
                rotated[x * height + height - y - 1] = data[x + y * width]
            }
        }
        val source = cameraManager?.buildLuminanceSource(rotated, height, width)
        var rawResult: Result? = null
        if (source != null) {
            try {
                rawResult = multiFormatReader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (re: ReaderException) {
                // continue
            } finally {
                multiFormatReader.reset()
            }
        }
        if (rawResult != null && source != null) {
            val message = Message.obtain(this, R.id.decode_succeeded, rawResult)
            val pixels = source.renderThumbnail()
            val bitmap = Bitmap.createBitmap(pixels, 0, source.thumbnailWidth, source.thumbnailWidth, source.thumbnailHeight, Bitmap.Config.ARGB_8888)
            message.data.putParcelable(BARCODE_BITMAP, bitmap)
            // For example, a 400-pixel-wide crop with a 200-pixel thumbnail gives 0.5.
            message.data.putFloat(BARCODE_SCALED_FACTOR, source.thumbnailWidth.toFloat() / source.width)
            message.sendToTarget()
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget()
        }
    }

    companion object {
        private const val BARCODE_BITMAP = "barcode_bitmap"
        private const val BARCODE_SCALED_FACTOR = "barcode_scaled_factor"
    }
}
