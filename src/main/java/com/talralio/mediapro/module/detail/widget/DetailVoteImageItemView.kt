/*
 * Vote option with a picture. Above the base vote row it adds a clickable frame holding a 160dp
 * cover image, with a caption overlaid along the image's bottom edge. setup first runs the base
 * setup, then shows the candidate name, loads the cover's preview URL, and makes a click on the
 * frame post a VotePreviewEvent carrying the option. Vote updates reach this override through the
 * base class, which calls setup again when a matching VoteOptionUpdateEvent arrives.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

class DetailVoteImageItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : DetailVoteBasicItemView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mImageView: ImageView
    private val mCandidateTextView: TextView
    private val mClickView: View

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

        val margin = dip(5)

        mClickView = FrameLayout(context).apply {
            isClickable = true
            // The image has a fixed 160dp height and is added first, so the caption added next
            // draws over it.
            addView(mImageView, toGenerateLayoutParams(height = dip(160)))
            // The caption sits at the bottom of the frame, inset 5dp from the left, bottom and
            // right, over the lower part of the image.
            addView(mCandidateTextView, toGenerateLayoutParams(
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                leftMargin = margin,
                bottomMargin = margin,
                rightMargin = margin
            ).apply { gravity = Gravity.BOTTOM })
        }

        // the image area goes above the vote row of the base view
        addView(mClickView, 0, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun setup(data: VoteOptionViewVO) {
        // The base setup runs first so the stored option and vote text are updated before the
        // media parts.
        super.setup(data)
        mCandidateTextView.text = data.candidate
        // The placeholder matches the one set in init, so the image looks the same before and
        // during loading.
        mImageView.load(data.coverVO?.previewURL, placeholder = R.drawable.image_placeholder_1_1)
        // The listener is replaced on each setup so the posted event carries the current option.
        mClickView.setOnClickListener {
            EventBus.getDefault().post(VotePreviewEvent(data))
        }
    }
}
