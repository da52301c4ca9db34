package com.talralio.mediapro.module.camera

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The camera screen under Robolectric's camera: the back camera opens once the preview surface is there, a tap on the
 * capture button asks it for a picture, a long press records with usable sound. (The shadow camera hands back an empty
 * picture, so no preview of a taken picture follows.)
 */
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Before
    fun server() {
        AppRun.server
    }

    /** Keeps the last recorder made, to read what it was set to. */
    @Implements(MediaRecorder::class)
    class LastRecorder : ShadowMediaRecorder() {
        init {
            last = this
        }

        companion object {
            var last: LastRecorder? = null
        }
    }

    private fun openCamera(): CameraActivity {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val camera = AppRun.open(host, "APP.ROUTE.CAMERA.ACTIVITY") as CameraActivity
        val texture = camera.findViewById<TextureView>(R.id.textureView)
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        return camera
    }

    @Test
    fun theBackCameraOpensOnThePreviewAndTheCaptureButtonTakesAPicture() {
        val camera = openCamera()
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId())
        assertTrue(camera.findViewById<View>(R.id.tipText).visibility == View.VISIBLE)

        val capture = camera.findViewById<View>(R.id.captureBtn)
        val time = SystemClock.uptimeMillis()
        capture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        capture.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        AppRun.waitFor(500) { false }
        assertTrue(camera.findViewById<View>(R.id.tipText).visibility != View.VISIBLE)
    }

    @Test
    @Config(shadows = [LastRecorder::class])
    fun aLongPressRecordsSoundAtAUsableBitRate() {
        val camera = openCamera()
        val capture = camera.findViewById<View>(R.id.captureBtn)
        val time = SystemClock.uptimeMillis()
        capture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(AppRun.waitFor(3000) { LastRecorder.last?.state == ShadowMediaRecorder.STATE_RECORDING })
        // AAC sound needs tens of kilobits per second
        assertTrue(LastRecorder.last!!.audioEncodingBitRate >= 32000)
    }
}
