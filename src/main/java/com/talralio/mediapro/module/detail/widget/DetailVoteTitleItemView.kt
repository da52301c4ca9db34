/*
 * Shows a vote's summary in white text inside a FrameLayout, formatted from a VoteDetailVO through
 * the vote_root_description string. setup stores the vote and fills its title, vote count, total
 * limit string, total number and last string into that text. While attached to a window the view
 * listens on the default EventBus. A DetailVoteTitleUpdateEvent carrying the same vote id
 * re-renders it with the event's data.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.detail.events.DetailVoteTitleUpdateEvent
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor

class DetailVoteTitleItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mTitleTextView: TextView

    init {
        mTitleTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(14).toFloat())
            // The same 6dp is used for top and bottom padding, with no horizontal padding.
            dip(6).let {
                setPadding(0, it, 0, it)
            }
            textColor = 0xffffffff.toInt()
        }

        addView(mTitleTextView, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Null until the first setup, so update events arriving earlier are dropped.
     */
    private var data: VoteDetailVO? = null
    fun setup(data: VoteDetailVO) {
        this.data = data
        // The argument order must match the placeholders of vote_root_description.
        mTitleTextView.htmlText(
            string(
                R.string.vote_root_description,
                data.title,
                data.voteCount,
                data.totalLimitStr,
                data.totalNum,
                data.lastStr
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteUpdateEvent(event: DetailVoteTitleUpdateEvent) {
        val _data = data ?: return
        val data = event.data
        // Only the vote id is compared, so an event for another vote leaves this view unchanged.
        if (_data.id == data.id) {
            setup(data)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregistration on detach, so the subscription lasts only
        // while the view is in a window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

}
