/*
 * Full-screen overlay that previews one vote option's cover, either as an image or as a playing
 * video, over the black_80 background. show() makes it visible and inserts the needed media view
 * at index 0, beneath the tip text and toolbar. hide() and detaching from the window undo this by
 * releasing playback and removing both media views. The isUseVideo flag is shared by these paths,
 * so the player manager is released only after a video was set up.
 */
package com.talralio.mediapro.module.vote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM
import com.alribex.library.anko.remove
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.widget.KToolbar
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * 详情预览图片与视频展示Layout
 */
class VotePreviewVideoView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Set when the posted video setup runs, cleared by hide or detach.
     */
    private var isUseVideo = false
    private val mVideoView: GsyVideoTargetView = GsyVideoTargetView(context)
    private val mTipTextView: TextView = TextView(context)
        .apply {
            setTextColor(Color.WHITE)
            setText(R.string.resource_can_not_use)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
    private val mToolbarUi: KToolbar = KToolbar(context).apply {
        this.toFitSystemWindow()
        setNavigationIcon(R.drawable.ic_arrow_left_white)
        setBackgroundColor(Color.TRANSPARENT)
        setNavigationIconCallback { this@VotePreviewVideoView.hide() }
    }
    private val mImageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_80))
        // Being clickable makes the overlay consume touches, so they do not reach views behind it.
        isClickable = true
        // The tip is added first and the toolbar second, so the toolbar is drawn above it and
        // above media inserted at index 0.
        addView(mTipTextView, toGenerateLayoutParams())
        addView(mToolbarUi, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show(option: VoteOptionViewVO) {
        visibility = View.VISIBLE
        val coverURL = option.coverVO?.previewURL
        if (coverURL == null) {
            mTipTextView.visibility = View.VISIBLE
        } else {
            mTipTextView.visibility = View.GONE
            // Every type other than pic is played as video.
            if (option.getIDetailVoteOptionTypeENUM() == VoteOptionTypeENUM.pic) {
                // Adding only when there is no parent stops repeated show calls from adding the
                // view twice.
                if (mImageView.parent == null) {
                    this.addView(mImageView, 0, toGenerateLayoutParams())
                }
                mImageView.load(coverURL)
            } else {
                if (mVideoView.parent == null) {
                    this.addView(mVideoView, 0, toGenerateLayoutParams())
                }
                // Setup and start are posted, so they run after this call returns rather than
                // immediately.
                mVideoView.post {
                    isUseVideo = true
                    mVideoView.setUp(coverURL, true, "")
                    mVideoView.startPlayLogic()
                }
            }
        }
    }

    fun hide() {
        visibility = View.GONE
        if (isUseVideo) {
            isUseVideo = false
            GSYVideoManager.releaseAllVideos()
        }
        mVideoView.remove()
        mImageView.remove()
    }

    /**
     * After super measures all children, the toolbar is measured again at the exact width and at
     * most the full height, so on a 1080 px wide overlay it is 1080 px wide but keeps its own
     * height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        mToolbarUi.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Mirrors hide, so playback is released even when the view leaves the window without hide
     * being called.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isUseVideo) {
            isUseVideo = false
            GSYVideoManager.releaseAllVideos()
        }
        mVideoView.remove()
        mImageView.remove()
    }
}
