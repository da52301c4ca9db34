/*
 * Wraps a camera preview, a capture button and a confirm stage into one view. A tap or hold on the
 * CaptureButton calls KCamera to take a photo or record video. The camera's callbacks then show
 * the result through toPreviewImage or toPreviewVideo, both of which go through inPreviewFile.
 * That step stores the current file type and path in two shared fields and swaps the capture
 * controls for cancel and commit. Cancel deletes the file and commit hands it to mCallback, and
 * both return to capture mode through onPreviewFileEnd. The host must forward onResume, onPause
 * and onBackPressed.
 */
package com.talralio.mediapro.module.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import com.talralio.mediapro.R
import com.alribex.library.anko.getNavigationHeight
import com.alribex.library.anko.hide
import com.alribex.library.anko.saveImgFile
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.app.interfaces.ILifeCircler
import com.alribex.library.camera.KCamera
import com.alribex.library.widget.KToolbar
import java.io.File

/**
 * Implements ILifeCircler so the host can open and release the camera along with its own
 * lifecycle.
 */
class CameraLayout : RelativeLayout, ILifeCircler {
    private val mToolbar: KToolbar
    private val mTextureView: TextureView
    private val mImageView: ImageView
    private val mVideoView: VideoView
    private val mCaptureLayout: View
    private val mTipText: TextView
    private val mCancelBtn: View
    private val mCommitBtn: View
    private val mCaptureButton: CaptureButton
    private val mCamera: KCamera

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Each setup call hides the preview-only views first, so the layout starts in capture mode.
     * The styleable attributes default to the back camera and FLASH_AUTO. setupCamera must run
     * only after mCamera is assigned, because it registers callbacks on it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.camera_ui_layout, this)
        setBackgroundColor(Color.BLACK)
        mToolbar = findViewById(R.id.toolBar)
        mTextureView = findViewById(R.id.textureView)
        mImageView = findViewById(R.id.imageView)
        mVideoView = findViewById(R.id.videoView)
        mCaptureLayout = findViewById(R.id.captureLayout)
        mTipText = findViewById(R.id.tipText)
        mCancelBtn = findViewById(R.id.cancelBtn)
        mCommitBtn = findViewById(R.id.commitBtn)
        mCaptureButton = findViewById(R.id.captureBtn)

        setupToolbar()
        mImageView.hide()
        setupVideoView()
        updateTipText()
        setupCancelBtn()
        setupCommitBtn()
        setupCaptureButton()
        // Match the cancel/commit button containers to the capture button's height once laid out
        mCaptureButton.post {
            findViewById<View>(R.id.cancelBtnLayout).let { view ->
                setViewSize(view, mCaptureButton.height)
            }
            findViewById<View>(R.id.commitBtnLayout).let { view ->
                setViewSize(view, mCaptureButton.height)
            }
        }

        // When attrs is null, the typed array simply returns the defaults passed to getInt below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CameraLayout)
        val face = array.getInt(R.styleable.CameraLayout_face, KCamera.Facing.Back.type)
        val flashMode = array.getInt(R.styleable.CameraLayout_flashMode, KCamera.FlashMode.FLASH_AUTO.mode)
        array.recycle()
        mCamera = KCamera.create(KCamera.Facing.get(face), mTextureView)
        mCamera.flashMode = KCamera.FlashMode.get(flashMode)

        setupCamera()
    }

    /**
     * Reads the camera's own state each time instead of checking mCurrentPreviewType.
     */
    private val mInPreviewMode: Boolean
        get() = mCamera.inPreviewMode

    /**
     * Reuses the view's existing layout params when it has them, and otherwise builds new ones
     * from the current width; only the height changes. For example, a capture button measured at
     * 200px gives both containers a height of 200.
     */
    private fun setViewSize(view: View, height: Int) {
        view.layoutParams.let { p ->
            if (null == p) {
                ViewGroup.LayoutParams(view.width, height)
            } else {
                p
            }
        }.let { p ->
            p.height = height
            view.layoutParams = p
        }
    }

    private fun setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
        mToolbar.toFitSystemWindow()
        mToolbar.setNavigationIconCallback {
            Log.e("Camera", "Click")
            (context as? Activity)?.finish()
        }
    }

    /**
     * Video preview does not start in onRecordEnd; it starts later, when the button reports
     * onResetAnimatorEnd.
     */
    private fun setupCamera() {
        mCamera.setCaptureCallback { bitmap ->
            mCaptureButton.onCaptured()
            toPreviewImage(bitmap)
        }
        mCamera.setRecordCallback(object : KCamera.IRecordCallback {
            override fun onRecordStart() {
                mCaptureButton.onRecordStart()
            }

            override fun onRecordEnd(fileUrl: String) {
                if (null == fileUrl) return
                mCaptureButton.onRecordEnd(fileUrl)
            }

            override fun onRecordError() {
                mCaptureButton.onRecordError()
            }

            override fun onRecordTiming(position: Float, duration: Float) {
                // Both values are divided by 1000 and truncated, so 12500 and 60000 show as 12 and
                // 60.
                mTipText.text = string(R.string.camera_record_time, (position / 1000).toInt(), (duration / 1000).toInt())
                mCaptureButton.inRecording(position, duration)
            }

        })
    }

    /**
     * Playback loops: prepared starts it and completion restarts it. Returning true from the error
     * listener marks the error as handled, so VideoView shows no error dialog; preview just ends.
     */
    private fun setupVideoView() {
        mVideoView.hide()
        mVideoView.setOnPreparedListener {
            mVideoView.start()
        }
        mVideoView.setOnCompletionListener {
            mVideoView.start()
        }
        mVideoView.setOnErrorListener { _, _, _ ->
            onPreviewFileEnd(FileType.Video)
            true
        }
    }

    private fun setupCancelBtn() {
        mCancelBtn.hide()
        // Leaves preview first, then deletes the stored file if a path is known. For photos the
        // path stays null until saving reports back, so cancelling earlier deletes nothing.
        mCancelBtn.setOnClickListener {
            onPreviewFileEnd(mCurrentPreviewType)
            val fileUrl = mCurrentFileUrl
            if (null == fileUrl) {
                return@setOnClickListener
            }
            val file = File(fileUrl)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun setupCommitBtn() {
        mCommitBtn.hide()
        // Does nothing while the path is null, so the user stays in preview. The type is read
        // before onPreviewFileEnd runs, because that call resets mCurrentPreviewType to null.
        mCommitBtn.setOnClickListener {
            val fileUrl = mCurrentFileUrl
            if (null == fileUrl) {
                return@setOnClickListener
            }
            mCallback?.onCommit(File(fileUrl), mCurrentPreviewType)
            onPreviewFileEnd(mCurrentPreviewType)
        }
    }

    private fun setupCaptureButton() {
        mCaptureButton.setCameraType(cameraType)
        // Maps button gestures to camera actions; capture also hides the tip text while the photo
        // is taken.
        mCaptureButton.setCallback(object : CaptureButton.ICallback {
            override fun toCapture() {
                mTipText.hide()
                mCamera.capture()
            }

            override fun toRecord() {
                mCamera.record()
            }

            override fun toRecordStop() {
                mCamera.recordEnd()
            }

            override fun onResetAnimatorEnd(fileUrl: String) {
                toPreviewVideo(fileUrl)
            }
        })
    }

    /**
     * The type is non-null only between inPreviewFile and onPreviewFileEnd. The path is not
     * cleared by onPreviewFileEnd and keeps the last value until the next preview sets it.
     */
    private var mCurrentPreviewType: FileType? = null
    private var mCurrentFileUrl: String? = null
    /**
     * Tells the camera that preview has started, hides the capture controls and shows cancel and
     * commit.
     */
    private fun inPreviewFile(type: FileType, fileUrl: String?) {
        mCurrentPreviewType = type
        mCurrentFileUrl = fileUrl
        mCamera.onPreviewFileStart()
        mTipText.hide()
        mToolbar.hide()
        mCaptureButton.hide()
        mCancelBtn.show()
        mCommitBtn.show()
    }

    private fun toPreviewImage(bitmap: Bitmap) {
        inPreviewFile(FileType.Image, null)
        mImageView.show()
        mImageView.setImageBitmap(bitmap)
        // The save callback may receive a null file, which leaves the path null, so commit does
        // nothing and cancel deletes nothing.
        context.saveImgFile(bitmap, "Camera2") { file ->
            mCurrentFileUrl = file?.absolutePath
        }
    }

    private fun toPreviewVideo(fileUrl: String) {
        inPreviewFile(FileType.Video, fileUrl)
        mVideoView.show()
        // Playback begins in the prepared listener; if setting the path throws, preview ends at
        // once.
        try {
            mVideoView.setVideoPath(fileUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            onPreviewFileEnd(FileType.Video)
        }
    }

    private fun updateTipText() {
        when (cameraType) {
            CameraType.Picture -> mTipText.setText(R.string.camera_capture_picture)
            CameraType.Video -> mTipText.setText(R.string.camera_capture_record)
            CameraType.All -> mTipText.setText(R.string.camera_capture_tip)
        }
    }

    /**
     * Reverses inPreviewFile. The type decides which media view to hide; a null type hides
     * neither. stopPlayback is wrapped so a player error cannot stop the rest of the reset.
     */
    private fun onPreviewFileEnd(type: FileType?) {
        mCamera.onPreviewFileEnd()
        mCaptureButton.show()
        updateTipText()
        mTipText.show()
        mToolbar.show()
        mCancelBtn.hide()
        mCommitBtn.hide()
        when (type) {
            FileType.Image -> mImageView.hide()
            FileType.Video -> {
                try {
                    mVideoView.stopPlayback()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mVideoView.hide()
            }
            null -> {
            }
        }
        mCurrentPreviewType = null
    }

    /**
     * The setter keeps the capture button and the tip text in step with the chosen mode.
     */
    var cameraType: CameraType = CameraType.All
        set(value) {
            field = value
            mCaptureButton.setCameraType(value)
            updateTipText()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Adds the navigation bar height to the bottom padding so the controls sit above the bar;
        // for example, a padding of 16 and a bar of 48 give 64. A height of 0 leaves the padding
        // unchanged.
        context.getNavigationHeight().let(fun(height: Int) {
            if (0 == height) return
            mCaptureLayout.setPadding(mCaptureLayout.paddingLeft, mCaptureLayout.paddingTop, mCaptureLayout.paddingRight, mCaptureLayout.paddingBottom + height)
        })
    }

    override fun onResume() {
        super.onResume()
        mCamera.onResume()
    }

    /**
     * Stops video playback along with the camera so nothing keeps playing while the host is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        mCamera.onPause()
        try {
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var mCallback: ICallback? = null

    fun setCallback(callback: CameraLayout.ICallback) {
        this.mCallback = callback
    }

    /**
     * Returns false when it used the press to leave preview, and true when the caller may handle
     * back as usual.
     */
    fun onBackPressed(): Boolean {
        if (mInPreviewMode) {
            onPreviewFileEnd(mCurrentPreviewType)
            return false
        }
        return true
    }

    interface ICallback {
        fun onCommit(file: File, type: FileType?)
        fun onClose()
    }

    enum class FileType {
        Image,
        Video;
    }

    /**
     * The ids feed getType, and any id other than 0 or 1 maps to All; for example, 5 gives All.
     */
    enum class CameraType(val id: Int) {
        Picture(0),
        Video(1),
        All(2);

        companion object {

            fun getType(id: Int): CameraType {
                return when (id) {
                    Picture.id -> Picture
                    Video.id -> Video
                    else -> All
                }
            }
        }
    }
}
