/*
 * Abstract base for one vote option: a horizontal bar with a description text and a 24dp vote
 * button, added to a vertical LinearLayout so that subclasses can insert media above it at index
 * 0. setup stores the option, formats its vote count text and points the button at the option's
 * iVoteAbleDecideFunc. While attached to a window the view is registered on the default EventBus.
 * A VoteOptionUpdateEvent whose voteId and id both match the stored option re-runs setup, and
 * because setup is open, a subclass override refreshes as well.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.vote.data.VoteOptionViewVO
import com.talralio.mediapro.module.vote.events.VoteOptionUpdateEvent
import com.talralio.mediapro.module.vote.interfaces.iVoteAbleDecideFunc
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.sp

abstract class DetailVoteBasicItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mDescTextView: TextView
    private val mDecideBtn: ImageButton

    init {
        mDescTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(12).toFloat())
        }
        mDecideBtn = ImageButton(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            dip(2).let {
                padding = it
            }
            setImageResource(R.drawable.praise_gray)
            background = getSelectableItemBackground()
        }

        orientation = VERTICAL

        val topMargin = dip(5)
        val padding = dip(3)

        LinearLayout(context).apply {
            orientation = HORIZONTAL
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.vote_option_background)
            // Width 0 with weight 1 gives the text all the width left after the fixed 24dp button.
            addView(
                mDescTextView,
                toGenerateLayoutParams(width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT, weight = 1f)
            )
            addView(mDecideBtn, toGenerateLayoutParams(width = dip(24), height = dip(24)).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }.let {
            // The bar is added during base construction, before subclass init blocks run, so their
            // insertions at index 0 end up above it.
            addView(
                it,
                toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = topMargin)
            )
        }
    }

    /**
     * Stays null until the first setup; update events arriving before then are ignored.
     */
    private var data: VoteOptionViewVO? = null
    open fun setup(data: VoteOptionViewVO) {
        this.data = data

        // The arguments are passed in the order of the vote_count placeholders: count as a string,
        // the day limit string, then dayNum.
        mDescTextView.htmlText(
            string(
                R.string.vote_count,
                data.voteCount.toString(),
                data.getDayLimitStr(),
                data.dayNum
            )
        )

        // The listener is replaced on every setup, so the button acts on the option from the
        // latest call.
        mDecideBtn.setOnClickListener {
            data.iVoteAbleDecideFunc(it.context)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteOptionUpdateEvent(event: VoteOptionUpdateEvent) {
        // The stored option is copied to _data because the event's option shadows the name data
        // below.
        val _data = data ?: return
        val data = event.data
        // Both ids must match, so an option with the same id but a different voteId is ignored;
        // setup dispatches to a subclass override if there is one.
        if (_data.voteId == data.voteId && _data.id == data.id) {
            setup(data)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps the bus subscription to the time
        // the view is in a window, so a detached view gets no events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
