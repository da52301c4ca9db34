/*
 * A full-screen camera view that drives a KCamera on a TextureView and switches between live
 * capture and a preview of the photo or video just taken. Capture-button events start KCamera
 * actions. KCamera's capture and record callbacks report back to the button and then enter preview
 * through inPreviewFile, which swaps the capture controls for cancel and commit. Cancel deletes
 * the file and commit passes it to ICallback; both end in onPreviewFileEnd, which restores the
 * capture controls. The host must forward onResume, onPause and onBackPressed so the camera and
 * video playback follow the screen.
 */
package com.talralio.guilin.enjoy.base.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.hide
import com.alribex.library.anko.navigationHeight
import com.alribex.library.anko.saveImgFile
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.app.interfaces.ILifeCircler
import com.alribex.library.camera.KCamera
import com.alribex.library.widget.KToolbar

import java.io.File

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.onClick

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

    private var mCallback: ICallback? = null

    /**
     * The initial value is stored without running the setter, so the constructor copies it to the
     * button and tip text itself; later assignments keep the button mode and tip text in step.
     */
    var cameraType = CameraType.All
        set(value) {
            field = value
            mCaptureButton.cameraType = field
            updateTipText()
        }

    enum class CameraType(val id: Int) {
        Picture(0), Video(1), All(2);

        companion object {
            /**
             * Only 0 and 1 map to a specific mode; any other id, such as 5 or -1, falls back to
             * All.
             */
            fun getType(id: Int): CameraType {
                return when (id) {
                    0 -> Picture
                    1 -> Video
                    else -> All
                }
            }
        }
    }

    /**
     * Preview state is read from KCamera rather than kept here, so onBackPressed depends on the
     * camera's own flag.
     */
    private val mInPreviewMode: Boolean
        get() = mCamera.inPreviewMode

    /**
     * Reuses the view's existing layout params when present and changes only their height.
     */
    private fun View.setHeight(height: Int) {
        val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.height = height
        layoutParams = params
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The order matters: every view must be found before the setup calls that use it, and mCamera
     * is created last because it needs mTextureView, and setupCamera's callbacks use the button
     * and tip text.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.camera_ui_layout, this)
        backgroundColor = Color.BLACK
        mToolbar = findViewById(R.id.toolBar) as KToolbar
        setupToolbar()
        mTextureView = findViewById(R.id.textureView) as TextureView
        mImageView = findViewById(R.id.imageView) as ImageView
        mImageView.hide()
        mVideoView = findViewById(R.id.videoView) as VideoView
        setupVideoView()
        mCaptureLayout = findViewById(R.id.captureLayout) as View
        mTipText = findViewById(R.id.tipText) as TextView
        updateTipText()
        mCancelBtn = findViewById(R.id.cancelBtn) as View
        setupCancelBtn()
        mCommitBtn = findViewById(R.id.commitBtn) as View
        setupCommitBtn()
        mCaptureButton = findViewById(R.id.captureBtn) as CaptureButton
        // The layout height is copied inside post so that the capture button has already been
        // measured and reports a non-zero height.
        setupCaptureButton()
        //取消、确认按钮的布局高度与拍摄按钮一致
        mCaptureButton.post {
            (findViewById(R.id.cancelBtnLayout) as View).setHeight(mCaptureButton.height)
            (findViewById(R.id.commitBtnLayout) as View).setHeight(mCaptureButton.height)
        }

        // Facing and flash are read by their index within the CameraLayout styleable, defaulting
        // to the back camera and automatic flash.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraLayout)
        val facingIndex = typedArray.getInt(0, KCamera.Facing.Back.type)
        val flashIndex = typedArray.getInt(1, KCamera.FlashMode.FLASH_AUTO.mode)
        typedArray.recycle()
        mCamera = KCamera.create(KCamera.Facing.get(facingIndex), mTextureView)
        mCamera.flashMode = KCamera.FlashMode.get(flashIndex)
        setupCamera()
    }

    private fun setupToolbar() {
        mToolbar.setNavigationIcon(com.talralio.guilin.enjoy.base.R.drawable.ic_arrow_left_white)
        mToolbar.fitSystemWindow()
        mToolbar.navCallback {
            when (it) {
                com.talralio.guilin.enjoy.base.R.id.k_toolbar_home -> mCallback?.onClose()
            }
        }
    }

    private fun setupCamera() {
        // The button is told about the capture first, then the bitmap is shown as an image
        // preview.
        mCamera.setCaptureCallback {
            mCaptureButton.onCaptured()
            toPreviewImage(it)
        }
        mCamera.setRecordCallback(object : KCamera.IRecordCallback {
            // A null URL is ignored, so the button gets no end event and no video preview follows.
            override fun onRecordEnd(fileUrl: String?) {
                if (fileUrl != null) {
                    mCaptureButton.onRecordEnd(fileUrl)
                }
            }

            override fun onRecordError() {
                mCaptureButton.onRecordError()
            }

            override fun onRecordStart() {
                mCaptureButton.onRecordStart()
            }

            override fun onRecordTiming(position: Float, duration: Float) {
                // Position and duration are divided by 1000 and truncated, so 2500 and 10000 show
                // as 2 and 10.
                mTipText.text = string(R.string.camera_record_time, (position / 1000).toInt(), (duration / 1000).toInt())
                mCaptureButton.inRecording(position, duration)
            }
        })
    }

    private fun setupVideoView() {
        mVideoView.hide()
        //设置播放加载完成以后播放
        mVideoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                mVideoView.start()
            }
        })
        //循环播放
        mVideoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                mVideoView.start()
            }
        })
        //播放出错时结束预览
        mVideoView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, which would restart playback.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                onPreviewFileEnd(FileType.Video)
                return true
            }
        })
    }

    private fun setupCancelBtn() {
        mCancelBtn.hide()
        mCancelBtn.onClick {
            // For images, the URL is filled in by the save callback, so if the save has not
            // finished yet, nothing is deleted.
            onPreviewFileEnd(mCurrentPreviewType)
            mCurrentFileUrl?.let { File(it) }?.apply {
                if (exists()) delete()
            }
        }
    }

    private fun setupCommitBtn() {
        mCommitBtn.hide()
        mCommitBtn.onClick {
            // Does nothing while there is no file URL, for example before the image save
            // completes, so the preview stays open.
            mCurrentFileUrl?.let { File(it) }?.run {
                mCallback?.onCommit(this, mCurrentPreviewType)
                onPreviewFileEnd(mCurrentPreviewType)
            }
        }
    }

    private fun setupCaptureButton() {
        mCaptureButton.cameraType = cameraType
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

            // The video preview starts only after the button's reset animation ends, using the URL
            // that came from onRecordEnd.
            override fun onResetAnimatorEnd(fileUrl: String) {
                toPreviewVideo(fileUrl)
            }
        })
    }

    private var mCurrentFileUrl: String? = null
    private var mCurrentPreviewType: FileType? = null
    /**
     * Stores the type and URL that cancel, commit and back handling read later; for images, the
     * URL starts as null and is set once saving completes.
     */
    private fun inPreviewFile(previewType: FileType, fileUrl: String?) {
        mCurrentPreviewType = previewType
        mCurrentFileUrl = fileUrl
        mCamera.onPreviewFileStart()
        mTipText.hide()
        mToolbar.hide()
        mCaptureButton.hide()
        mCancelBtn.show()
        mCommitBtn.show()
    }

    enum class FileType {
        Image,
        Video
    }

    private fun toPreviewImage(bitmap: Bitmap) {
        inPreviewFile(FileType.Image, null)
        mImageView.show()
        mImageView.setImageBitmap(bitmap)
        // The URL becomes the saved file's absolute path, or null if the save yields no file.
        context.saveImgFile(bitmap, "Camera2") { mCurrentFileUrl = it?.absolutePath }
    }

    private fun toPreviewVideo(fileUrl: String) {
        inPreviewFile(FileType.Video, fileUrl)
        mVideoView.show()
        try {
            // Playback begins from the prepared listener; if setting the path throws, preview is
            // left immediately.
            mVideoView.setVideoPath(fileUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            onPreviewFileEnd(FileType.Video)
        }
    }

    private fun updateTipText() {
        when (cameraType) {
            CameraLayout.CameraType.Picture -> mTipText.setText(R.string.camera_capture_picture)
            CameraLayout.CameraType.Video -> mTipText.setText(R.string.camera_capture_record)
            CameraLayout.CameraType.All -> mTipText.setText(R.string.camera_capture_tip)
        }
    }

    /**
     * With a null type, only the shared controls are restored and neither preview view is hidden.
     * The type is cleared but mCurrentFileUrl is kept.
     */
    private fun onPreviewFileEnd(previewType: FileType?) {
        mCamera.onPreviewFileEnd()
        mCaptureButton.show()
        updateTipText()
        mTipText.show()
        mToolbar.show()
        mCancelBtn.hide()
        mCommitBtn.hide()

        previewType?.apply {
            when (this) {
                FileType.Image -> mImageView.hide()
                FileType.Video -> {
                    try {
                        mVideoView.stopPlayback()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mVideoView.hide()
                }
            }
        }
        mCurrentPreviewType = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val navigationHeight = context.navigationHeight
        // Adds the navigation bar height to the capture area's bottom padding so the controls stay
        // above the bar; a zero height leaves the padding unchanged.
        if (navigationHeight != 0) mCaptureLayout.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + navigationHeight)
        }
    }

    override fun onResume() {
        super<ILifeCircler>.onResume()
        mCamera.onResume()
    }

    override fun onPause() {
        super<ILifeCircler>.onPause()
        mCamera.onPause()
        // Stopping playback is guarded so that a player error cannot stop the pause from
        // finishing.
        try {
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCallback(callback: ICallback) {
        mCallback = callback
    }

    /**
     * Returns false when back was used to leave preview, and true when not previewing, leaving
     * back handling to the caller.
     */
    fun onBackPressed(): Boolean {
        return if (mInPreviewMode) {
            onPreviewFileEnd(mCurrentPreviewType)
            false
        } else {
            true
        }
    }

    interface ICallback {
        /**
         * Called on commit with the file and the current preview type.
         */
        fun onCommit(file: File, previewType: FileType?)
        fun onClose()
    }
}
