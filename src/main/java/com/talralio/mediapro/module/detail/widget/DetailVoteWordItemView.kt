package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.jetbrains.anko.sp

/**
 * Word vote option: the candidate text placed above the base vote row.
 */
class DetailVoteWordItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : DetailVoteBasicItemView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mCandidateTextView: TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(15).toFloat())
        setTextColor(0xff333333.toInt())
    }

    init {
        addView(mCandidateTextView, 0, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun setup(data: VoteOptionViewVO) {
        super.setup(data)
        mCandidateTextView.text = data.candidate
    }
}
