/*
 * Shows a caption preview as one TextView. The base class's onMeasureChild hook sizes the TextView
 * within the given bounds and reports its size. onLayout then places it at the offset margin from
 * the top-left, and setup applies the caption's text, hex color and hex alpha.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.video.vo.CaptionVO
import com.alribex.library.anko2021.toGenerateLayoutParams

class CaptionPreviewUi : BasicPreviewUi<CaptionVO> {
    private val mTextView = TextView(context)

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(mTextView, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (isInEditMode) mTextView.setText(R.string.video_edit_default_caption)
    }

    override fun onMeasureChild(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        // The incoming values are used as AT_MOST sizes, so the text wraps within them.
        mTextView.measure(
                MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST)
                , MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST)
        )
        return Size(mTextView.measuredWidth, mTextView.measuredHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Both offsets use margin, so the text is inset equally from the left and top.
        val l = margin
        val t = margin
        val r = l + mTextView.measuredWidth
        val b = t + mTextView.measuredHeight
        mTextView.layout(l, t, r, b)
    }

    override fun setup(vo: CaptionVO) {
        super.setup(vo)
        mTextView.text = vo.iVideoTrackTitle
        // The color string is hex without a leading '#', and alpha is parsed as a hex byte. For
        // example, "80" gives 128/255 ≈ 0.5 and "ff" gives 1.0.
        mTextView.setTextColor(Color.parseColor("#${vo.content.color}"))
        mTextView.alpha = vo.content.alpha.toInt(16) / 255f
    }
}
