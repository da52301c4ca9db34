/*
 * Vote option for a video. Above the base vote row it places a frame with a 220dp cover image, a
 * caption along the bottom and a 60dp play button centred over the cover. setup runs the base
 * setup, loads the cover URL of the option's videoUuidVO with a placeholder and shows the
 * candidate name. It also makes the play button post a VotePreviewEvent carrying the option.
 * Unlike the image variant, only the play button starts the preview, not the whole cover.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.detail.events.VotePreviewEvent
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor

class DetailVoteVideoItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : DetailVoteBasicItemView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mImageView: ImageView
    private val mCandidateTextView: TextView
    private val mPlayBtn: ImageButton

    init {
        mImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.image_placeholder_1_1)
        }

        mCandidateTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(14).toFloat())
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.background_round_black_alpha)
            textColor = 0xffffffff.toInt()
            padding = dip(3)
        }

        mPlayBtn = ImageButton(context).apply {
            setImageResource(R.drawable.ic_screen_play_selector)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        val margin = dip(5)

        FrameLayout(context).apply {
            // Children draw in the order they are added: image, then caption, then play button on
            // top of both.
            addView(mImageView, toGenerateLayoutParams(height = dip(220)))
            // The caption is pinned to the bottom, inset 5dp from the left, bottom and right.
            addView(mCandidateTextView, toGenerateLayoutParams(
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                leftMargin = margin,
                bottomMargin = margin,
                rightMargin = margin
            ).apply { gravity = Gravity.BOTTOM })
            // Centre gravity places the 60dp button in the middle of the 220dp cover, independent
            // of the caption.
            addView(mPlayBtn, toGenerateLayoutParams(width = dip(60), height = dip(60)).apply {
                gravity = Gravity.CENTER
            })
        }.let {
            // the video cover goes above the vote row of the base view
            addView(it, 0, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun setup(data: VoteOptionViewVO) {
        // The base setup runs first so the stored option and vote text are current before the
        // cover loads.
        super.setup(data)
        mImageView.load(
            url = data.videoUuidVO?.coverURL,
            placeholder = R.drawable.image_placeholder_1_1
        )
        mCandidateTextView.text = data.candidate
        // The listener is replaced on each setup so the preview event carries the option from the
        // latest call.
        mPlayBtn.setOnClickListener {
            EventBus.getDefault().post(VotePreviewEvent(data))
        }
    }

}
