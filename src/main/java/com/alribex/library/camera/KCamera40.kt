/*
 * Drives the legacy android.hardware.Camera API behind the KCamera base class, showing the preview
 * on the given TextureView. open releases any held camera, opens the one for the requested facing
 * and then runs setup, which binds the preview, picks preview, capture and record sizes through
 * the KCamera helpers and reapplies the flash mode. capture decodes the JPEG off the main thread,
 * turns it 90 degrees and delivers it on the UI thread. Recording goes through the inner Recorder:
 * it stops the preview, unlocks the camera, hands it to a MediaRecorder and reports the output
 * path kept in videoUrl, so recordSize must be set before record is called.
 */
package com.alribex.library.camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.media.MediaRecorder
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.alribex.library.anko.getWindow
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The view serves both as the Context source and as the preview target; setup reads its
 * surfaceTexture at the moment it runs.
 */
class KCamera40(view: TextureView) : KCamera(view.context, view) {

    /**
     * Null while no camera is open; releaseCamera sets it back to null, so every later mCamera?.
     * call becomes a no-op.
     */
    private var mCamera: Camera? = null
    /**
     * Kept after releaseCamera; Recorder reads it to compute the orientation hint for the video.
     */
    private var mCameraId: Int? = null
    private var mRecorder = Recorder()
    //-------------------------------------------------------------------------

    override fun open(facing: KCamera.Facing, width: Int, height: Int) {
        // Assigned before the try, so it holds the requested id even when opening fails.
        this.mCameraId = convertFace(facing)
        try {
            // Frees the camera from an earlier open, for example when switching facing, before a
            // new one is opened.
            releaseCamera()
            val cameraId = this.mCameraId ?: throw RuntimeException("Camera id is null")
            // A null result is turned into an exception, so both kinds of failure reach
            // onCameraOpenError.
            mCamera = Camera.open(cameraId) ?: throw RuntimeException("Open camera error")
            onCameraOpened()
        } catch (e: Exception) {
            e.printStackTrace()
            onCameraOpenError()
            return
        }
        // setup runs outside the try and is reached only when the camera opened.
        setup(facing, width, height)
        // While inPreviewMode is set the preview is left stopped; onPreviewFileStart and
        // onPreviewFileEnd stop and restart it.
        if (!inPreviewMode) {
            mCamera?.startPreview()
        }
    }

    /**
     * Needs an open camera and throws otherwise; open calls it only after Camera.open succeeded.
     */
    override fun setup(facing: KCamera.Facing, width: Int, height: Int) {
        val camera = mCamera ?: throw RuntimeException("Camera is null")
        camera.setDisplayOrientation(90) // rotate to show correct orientation
        camera.setPreviewTexture(view.surfaceTexture)
        val parameters = camera.parameters
        val configuration = context.resources.configuration
        var t_width = width
        var t_height = height
        // Example: in portrait with width 1080 and height 1920, the choosers receive 1920 by 1080,
        // so the request is compared with the camera's sizes in landscape terms.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            t_width = height
            t_height = width
        }
        val previewSize = choosePreviewSize(parameters, t_width, t_height)
        this.previewSize = previewSize
        captureSize = chooseCaptureSize(parameters, t_width, t_height)
        recordSize = chooseRecordSize(parameters, t_width, t_height)
        // Applies the current flashMode to the newly opened camera, since setupFlashMode does
        // nothing while no camera is open.
        setupFlashMode(flashMode)
    }


    /**
     * Copies the camera's supported sizes into KCamera.Size and lets the shared chooser pick one;
     * the result may be null.
     */
    private fun choosePreviewSize(parameters: Camera.Parameters, width: Int, height: Int): KCamera.Size? {
        val sizes = parameters.supportedPreviewSizes
        return KCamera.choosePreviewSize(convertSizeList(sizes), width, height)
    }

    private fun chooseCaptureSize(parameters: Camera.Parameters, width: Int, height: Int): KCamera.Size {
        val sizes = parameters.supportedPictureSizes
        return KCamera.chooseCaptureSize(convertSizeList(sizes), width, height)
    }

    private fun chooseRecordSize(parameters: Camera.Parameters, width: Int, height: Int): KCamera.Size {
        // Null when the camera has no separate video sizes: then video uses the preview sizes.
        val sizes = parameters.supportedVideoSizes ?: parameters.supportedPreviewSizes
        return KCamera.chooseRecordSize(convertSizeList(sizes), width, height)
    }
    //-------------------------------------------------------------------------


    override fun setupPreviewSize(size: KCamera.Size) {
        // The base class is updated first; with no open camera the early return inside the try
        // leaves only that base value changed.
        super.setupPreviewSize(size)
        try {
            val parameters = mCamera?.parameters ?: return
            parameters.setPreviewSize(size.width, size.height)
            mCamera?.parameters = parameters
            // Runs only after the camera accepted the parameters; a rejected size goes to
            // onCameraSetupError instead.
            onChangePreviewSize(size.width, size.height)
        } catch (e: Exception) {
            e.printStackTrace()
            onCameraSetupError()
        }
    }

    override fun setupCaptureSize(size: KCamera.Size) {
        super.setupCaptureSize(size)
        try {
            val parameters = mCamera?.parameters ?: return
            parameters.setPictureSize(size.width, size.height)
            mCamera?.parameters = parameters
        } catch (e: Exception) {
            onCameraSetupError()
        }
    }

    override fun setupRecordSize(size: KCamera.Size) {
        super.setupRecordSize(size)
        // Recorder.setupRecorder reads this value; until it is set, start fails and reports
        // onRecordError.
        mRecorder.recordSize = size
    }

    override fun setupFlashMode(mode: KCamera.FlashMode) {
        val camera = mCamera ?: return
        try {
            val parameters = camera.parameters
            // Each of the three KCamera modes maps to one Camera.Parameters constant.
            parameters.flashMode = when (mode) {
                KCamera.FlashMode.FLASH_AUTO -> Camera.Parameters.FLASH_MODE_AUTO
                KCamera.FlashMode.FLASH_ALWAYS -> Camera.Parameters.FLASH_MODE_ON
                KCamera.FlashMode.FLASH_OFF -> Camera.Parameters.FLASH_MODE_OFF
            }
            camera.parameters = parameters
        } catch (e: Exception) {
            onCameraSetupError()
        }
    }
    //-------------------------------------------------------------------------


    override fun capture() {
        // The empty shutter callback and the null raw callback leave only the JPEG callback doing
        // work, with data holding the encoded picture.
        mCamera?.takePicture({ }, null) { data, camera ->
            doAsync {
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // Fixed 90 degrees, matching the fixed setDisplayOrientation(90) used in setup.
                val rotateBitmap = rotateBitmapByDegree(bitmap, 90)
                uiThread {
                    onCaptured(rotateBitmap)
                }
            }
            // Runs right after decoding is scheduled, so the preview stays frozen until open or
            // onPreviewFileEnd starts it again.
            camera.stopPreview()
        }
    }

    override fun record() {
        mRecorder.start()
    }

    override fun recordEnd() {
        mRecorder.stop()
    }

    //-------------------------------------------------------------------------

    override fun releaseCamera() {
        try {
            // lock reclaims the camera in case the recorder had unlocked it, and the preview
            // callback is cleared before the preview is stopped and the camera released.
            mCamera?.lock()
            mCamera?.setPreviewCallback(null)
            mCamera?.stopPreview()
            mCamera?.release()
            mCamera = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPreviewFileStart() {
        super.onPreviewFileStart()
        mCamera?.stopPreview()
    }

    override fun onPreviewFileEnd() {
        super.onPreviewFileEnd()
        mCamera?.startPreview()
    }

    //-------------------------------------------------------------------------
    inner class Recorder {
        /**
         * Created lazily by generateRecorder and set back to null after stop or failure, so the
         * next start builds a fresh recorder.
         */
        var mMediaRecorder: MediaRecorder? = null
        var recordSize: KCamera.Size? = null

        fun start() {
            try {
                // Runs on the calling thread and throws when the camera, recordSize or camera id
                // is missing; the outer catch handles that.
                setupRecorder()
                // prepare() and start() run on a background thread, so their exceptions are
                // handled inside the async block, not by the catch below.
                context.doAsync {
                    try {
                        mMediaRecorder?.prepare()
                        mMediaRecorder?.start()
                        uiThread { onRecordStart() }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Drops the failed recorder, then relocks the camera and restarts the
                        // preview on the UI thread, because setupRecorder had stopped and unlocked
                        // them.
                        mMediaRecorder?.reset()
                        mMediaRecorder?.release()
                        mMediaRecorder = null
                        uiThread {
                            try {
                                this@KCamera40.mCamera?.lock()
                                this@KCamera40.mCamera?.startPreview()
                            } catch (le: Exception) {
                                le.printStackTrace()
                            }
                            onRecordError()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                onRecordError()
                // Any recorder that setupRecorder already created is released here.
                mMediaRecorder?.release()
                mMediaRecorder = null
            }
        }

        /**
         * Reuses a recorder that already exists; only a newly created one gets the info listener.
         */
        private fun generateRecorder(): MediaRecorder {
            val recorder = mMediaRecorder ?: MediaRecorder()
            // the info listener is attached only when a new recorder is created
            if (mMediaRecorder == null) {
                mMediaRecorder = recorder
                recorder.setOnInfoListener { _, what, extra ->
                    when (what) {
                    //当达到设定的最大录制时间时
                        MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED -> {
                            // Reaching the limit set by setMaxDuration ends the recording through
                            // the same stop path as recordEnd.
                            stop()
                        }
                        else -> println("其他信息 what=$what, extra=$extra")
                    }
                }
            }
            return recorder
        }

        private fun setupRecorder() {
            val camera = this@KCamera40.mCamera ?: throw RuntimeException("Camera is null >_<!!")
            val size = this.recordSize ?: throw RuntimeException("RecordSize is null >_<!!")
            Log.e("Size", "size is $size")
            val cameraId = this@KCamera40.mCameraId ?: throw RuntimeException("Camera id is null >_<!!")
            // MediaRecorder can use the camera only after the preview is stopped and the camera
            // unlocked, so both happen before setCamera.
            camera.stopPreview()
            camera.unlock()
            generateRecorder().apply {
                setCamera(camera)
                // MediaRecorder's state machine requires this order: sources first, then output
                // format, then encoders and their settings, all before prepare.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                // 96,000 bits per second, a usual AAC rate for 44.1 kHz sound.
                setAudioEncodingBitRate(96000)
                // 2 * 1024 * 1024 = 2,097,152 bits per second, about 2 Mbit/s.
                setVideoEncodingBitRate(2 * 1024 * 1024)
                setAudioSamplingRate(44100)
                setVideoSize(size.width, size.height)
                // recordTime is passed as a duration in milliseconds; when it is reached the info
                // listener calls stop.
                setMaxDuration(this@KCamera40.recordTime)
                setOrientationHint(KCamera40.getRecordOrientation(this@KCamera40.context, cameraId))
                // A new file is created for every recording, and its path is kept on the outer
                // class so stop can report it.
                this@KCamera40.videoUrl = KCamera.createVideoFile().absolutePath
                setOutputFile(this@KCamera40.videoUrl)
            }
        }

        fun stop() {
            try {
                // stop throws when no valid data was recorded; the catch then releases the
                // recorder and reports onRecordError instead of onRecordEnd.
                mMediaRecorder?.stop()
                mMediaRecorder?.reset()
                mMediaRecorder?.release()
                mMediaRecorder = null
                // Reports the path that setupRecorder stored for this recording.
                onRecordEnd(this@KCamera40.videoUrl!!)
            } catch (e: Exception) {
                e.printStackTrace()
                onRecordError()
                mMediaRecorder?.release()
                mMediaRecorder = null
            }
        }

    }
    //-------------------------------------------------------------------------

    companion object {
        private fun getRecordOrientation(context: Context, cameraId: Int): Int {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            val degrees = getCameraOrientation(context, cameraId)
            // Recorded video is not mirrored, so the display mirror compensation is undone.
            return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - degrees) % 360 else degrees
        }

        private fun convertFace(facing: KCamera.Facing): Int {
            return when (facing) {
                // The returned constant is passed straight to Camera.open as the camera id.
                KCamera.Facing.Front -> Camera.CameraInfo.CAMERA_FACING_FRONT
                KCamera.Facing.Back -> Camera.CameraInfo.CAMERA_FACING_BACK
            }
        }

        /**
         * Keeps the camera's order and copies only width and height.
         */
        private fun convertSizeList(sizeList: List<Camera.Size>): List<KCamera.Size> {
            val newList = ArrayList<KCamera.Size>()
            for (size in sizeList) {
                newList += KCamera.Size(size.width, size.height)
            }
            return newList
        }

        /**
         * 按角度旋转图片
         *
         * @param bm     图片
         * @param degree 角度
         * @return bitmap
         */
        fun rotateBitmapByDegree(bm: Bitmap, degree: Int): Bitmap {
            var newBm: Bitmap? = null
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            try {
                newBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

            // On OutOfMemoryError the unrotated original is returned instead of null.
            if (newBm == null) {
                newBm = bm
            }
            // The source is recycled only when a distinct rotated bitmap was made, so the returned
            // bitmap is never recycled.
            if (bm != newBm) {
                bm.recycle()
            }
            return newBm
        }

        /**
         * 描述：获取绘制时需要转动的角度.
         *
         * @param context  the context
         * @param cameraId the camera id
         * @return the camera orientation
         */
        fun getCameraOrientation(context: Context, cameraId: Int): Int {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            // When the window or display is unavailable, rotation is null, no branch matches and
            // degrees stays 0.
            val rotation = context.getWindow()?.windowManager?.defaultDisplay?.rotation
            var degrees = 0
            when (rotation) {
                Surface.ROTATION_0 -> degrees = 0
                Surface.ROTATION_90 -> degrees = 90
                Surface.ROTATION_180 -> degrees = 180
                Surface.ROTATION_270 -> degrees = 270
            }
            var result: Int
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: front camera with orientation 270 at ROTATION_90 gives (270 + 90) % 360
                // = 0, and the mirror step keeps 0.
                result = (info.orientation + degrees) % 360
                result = (360 - result) % 360  // compensate the mirror
            } else {
                // back-facing
                result = (info.orientation - degrees + 360) % 360
            }
            return result
        }
    }
    //-------------------------------------------------------------------------


}
