package com.alribex.library.app.qr.camera

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import android.view.WindowManager
import com.google.zxing.PlanarYUVLuminanceSource
import java.io.IOException

/**
 * Opens the back camera for the scanner, shows its preview in portrait and hands single preview
 * frames to the decoder; the framing rectangle is the centred square the viewfinder draws.
 */
@Suppress("DEPRECATION")
class CameraManager(private val context: Context) {

    private var camera: Camera? = null
    private var previewing = false
    private var framingRect: Rect? = null
    private var framingRectInPreview: Rect? = null

    /** Preview size of the camera, in its own (landscape) orientation. */
    var previewSize: Point? = null
        private set

    val isOpen: Boolean
        @Synchronized get() = camera != null

    @Synchronized
    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        var theCamera = camera
        if (theCamera == null) {
            theCamera = Camera.open() ?: throw IOException("Camera.open() failed")
            camera = theCamera
        }
        val parameters = theCamera.parameters
        val screen = screenResolution()
        // The preview size nearest to the screen (portrait screen against landscape sizes).
        val best = parameters.supportedPreviewSizes?.minByOrNull {
            Math.abs(it.width - Math.max(screen.x, screen.y)) + Math.abs(it.height - Math.min(screen.x, screen.y))
        }
        if (best != null) parameters.setPreviewSize(best.width, best.height)
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        theCamera.parameters = parameters
        val size = theCamera.parameters.previewSize
        previewSize = Point(size.width, size.height)
        theCamera.setDisplayOrientation(90)
        theCamera.setPreviewDisplay(holder)
    }

    @Synchronized
    fun closeDriver() {
        camera?.let {
            stopPreview()
            it.release()
            camera = null
            framingRect = null
            framingRectInPreview = null
        }
    }

    @Synchronized
    fun startPreview() {
        val theCamera = camera ?: return
        if (!previewing) {
            theCamera.startPreview()
            previewing = true
        }
    }

    @Synchronized
    fun stopPreview() {
        val theCamera = camera ?: return
        if (previewing) {
            theCamera.setOneShotPreviewCallback(null)
            theCamera.stopPreview()
            previewing = false
        }
    }

    @Synchronized
    fun setTorch(newSetting: Boolean) {
        val theCamera = camera ?: return
        val parameters = theCamera.parameters
        val mode = if (newSetting) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            theCamera.parameters = parameters
        }
    }

    fun zoomIn() = zoomBy(1)

    fun zoomOut() = zoomBy(-1)

    @Synchronized
    private fun zoomBy(step: Int) {
        val theCamera = camera ?: return
        val parameters = theCamera.parameters
        if (!parameters.isZoomSupported) return
        parameters.zoom = (parameters.zoom + step).coerceIn(0, parameters.maxZoom)
        theCamera.parameters = parameters
    }

    /**
     * The next preview frame goes to [handler] as message [message] (arg1, arg2 = width, height;
     * obj = the frame's bytes).
     */
    @Synchronized
    fun requestPreviewFrame(handler: Handler, message: Int) {
        val theCamera = camera ?: return
        if (!previewing) return
        theCamera.setOneShotPreviewCallback { data, _ ->
            val size = previewSize ?: return@setOneShotPreviewCallback
            handler.obtainMessage(message, size.x, size.y, data).sendToTarget()
        }
    }

    /** The centred square of the screen in which codes are scanned, in view coordinates. */
    @Synchronized
    fun getFramingRect(): Rect? {
        if (framingRect == null) {
            if (camera == null) return null
            val screen = screenResolution()
            val side = Math.min(screen.x, screen.y) * 5 / 8
            val left = (screen.x - side) / 2
            val top = (screen.y - side) / 2
            framingRect = Rect(left, top, left + side, top + side)
        }
        return framingRect
    }

    /** The framing rectangle in the coordinates of the portrait-rotated preview frame. */
    @Synchronized
    fun getFramingRectInPreview(): Rect? {
        if (framingRectInPreview == null) {
            val rect = Rect(getFramingRect() ?: return null)
            val preview = previewSize ?: return null
            val screen = screenResolution()
            // The frame is rotated to portrait before decoding: width = preview.y, height = preview.x.
            rect.left = rect.left * preview.y / screen.x
            rect.right = rect.right * preview.y / screen.x
            rect.top = rect.top * preview.x / screen.y
            rect.bottom = rect.bottom * preview.x / screen.y
            framingRectInPreview = rect
        }
        return framingRectInPreview
    }

    /** A luminance source of the framing rectangle of a portrait frame. */
    fun buildLuminanceSource(data: ByteArray, width: Int, height: Int): PlanarYUVLuminanceSource? {
        val rect = getFramingRectInPreview() ?: return null
        if (rect.right > width || rect.bottom > height) {
            return PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        }
        return PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false)
    }

    @Suppress("DEPRECATION")
    private fun screenResolution(): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        return point
    }
}
