/*
 * Shows a video cover with a centered play icon and opens the video player for the bound item when
 * tapped. setup stores the item and hides the view when there is no file. Otherwise it waits for
 * layout, sizes the inner frame from the file's dimensions, and then loads the cover.
 */
package com.talralio.mediapro.module.comment.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.talralio.mediapro.R
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load

import org.jetbrains.anko.dip

/**
 * 为对应Item的布局，多媒体的布局
 */
@SuppressLint("ViewConstructor")
class CommentVideoLayout : FrameLayout {
    private val mCoverImageView: ImageView
    private val mInnerView: FrameLayout
    /**
     * Null until setup runs, so a tap before then only shows the toast.
     */
    private var iTalkingVO: ITalkingVO? = null
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCoverImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        mInnerView = FrameLayout(context).apply {
            addView(mCoverImageView, toGenerateLayoutParams())
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(R.drawable.ic_screen_play_normal)
                background = null
            }, this.toGenerateLayoutParams(context.dip(60), context.dip(60)).apply {
                gravity = Gravity.CENTER
            })
            // The click is on the inner frame, so only the sized cover area responds; the item is
            // passed to the player route as a serializable extra.
            setOnClickListener {
                iTalkingVO?.let { data ->
                    toOpenActivity("APP.ROUTE.VIDEO.PLAYER.ACTIVITY") {
                        serializable(data)
                    }
                } ?: toast(R.string.toast_video_unuse_url)
            }
        }
        addView(mInnerView, toGenerateLayoutParams())
        if (isInEditMode) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.moment_edit_mode_background))
        }
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)
    fun setup(iTalkingVO: ITalkingVO, file: FileSQL?) {
        this@CommentVideoLayout.iTalkingVO = iTalkingVO
        if (file == null) {
            this@CommentVideoLayout.visibility = View.GONE
            return
        }
        this@CommentVideoLayout.visibility = View.VISIBLE
        // Deferred with post because width reads 0 until the view has been laid out.
        post {
            val mScreen = this@CommentVideoLayout.width
            val mMaxAdapterHeight = context.dip(220)
            val mInnerLayoutParams = mInnerView.layoutParams
            // Each side is fitted independently: width scales the file to the 220dp height, and
            // height scales it to the view width, each capped by the other limit and floored at
            // 80dp. Example at 3x density in a 1080px view: a 1920x1080 file gives 1080 by 607,
            // and a 1080x1920 file gives 371 by 660.
            mInnerLayoutParams.width = Math.max(
                context.dip(80).toFloat(), Math.min(
                    mMaxAdapterHeight.toFloat() / file.height.toFloat() * file.width.toFloat(),
                    mScreen.toFloat()
                )
            ).toInt()
            mInnerLayoutParams.height = Math.max(
                context.dip(80).toFloat(), Math.min(
                    mScreen.toFloat() / file.width.toFloat() * file.height.toFloat(),
                    mMaxAdapterHeight.toFloat()
                )
            ).toInt()
            mInnerView.layoutParams = mInnerLayoutParams
            mCoverImageView.load(file.coverURL, R.drawable.image_placeholder_1_1)
        }
    }
}
