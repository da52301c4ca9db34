/*
 * Shows a whole vote as a vertical list of TalkingVoteItemView rows, followed by a footer with the
 * participation count on the left and the date text on the right. The init block builds this fixed
 * structure once. setup then fills it from a SimpleVoteVO, reusing, adding or hiding rows so the
 * same layout can be rebound to different votes. While attached it listens for
 * MomentVoteUpdateEvent about its own vote and refreshes only the count, since each row redraws
 * itself from the same event.
 */
package com.talralio.mediapro.module.talking.weight

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.talking.events.MomentVoteUpdateEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.color
import com.alribex.library.anko.date
import com.alribex.library.anko.string
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import java.util.Date

class TalkingVoteLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * At runtime this holds only the option rows; in the layout editor it holds a placeholder
     * label instead.
     */
    private val mOptionLayout: LinearLayout
    private val mCountTxtView: TextView
    private val mDateTxtView: TextView

    init {
        orientation = VERTICAL
        mOptionLayout = LinearLayout(context).also {
            it.orientation = VERTICAL
            addView(
                it,
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Starts with a zero count and the current date so the footer has text before setup is
        // called.
        mCountTxtView = TextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.base_add_desc).toFloat())
            it.text = context.string(R.string.vote_join, 0)
        }
        mDateTxtView = TextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.base_add_desc).toFloat())
            it.text = context.string(R.string.vote_ing, Date().time.date())
        }
        val padding = dip(8)
        LinearLayout(context).also {
            it.orientation = HORIZONTAL
            // Zero width with weight 1 lets the count take all the space the date leaves, which
            // pushes the date to the right edge.
            it.addView(mCountTxtView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.weight = 1f
            })
            it.addView(
                mDateTxtView,
                LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }.also {
            // The footer sits 8dp below the option list.
            addView(it, LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(0, padding, 0, 0)
            })
        }
        // isInEditMode is true only in the layout editor preview, so the tinted background and
        // label never appear in the running app.
        if (isInEditMode) {
            setBackgroundColor(color(R.color.moment_edit_mode_background))
            TextView(context).also {
                it.gravity = Gravity.CENTER
                it.setPadding(0, padding, 0, padding)
                it.setText(R.string.vote_component)
            }.also {
                mOptionLayout.addView(
                    it,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    private var vote: SimpleVoteVO? = null

    /**
     * A null vote or one without options hides the whole layout; both cases still replace the
     * stored vote, so later events are matched against it.
     */
    fun setup(talking: ITalkingVO, vote: SimpleVoteVO?) {
        this.vote = vote
        if (vote == null) {
            visibility = View.GONE
            return
        }
        val options = vote.options
        // With no options there is nothing to show, so the layout is hidden as for a missing vote.
        if (options.isEmpty()) {
            visibility = View.GONE
            return
        }
        // Taking the larger of option count and row count covers growth and shrinkage: with 2
        // options and 4 rows, rows 0 and 1 get options while rows 2 and 3 get null and hide; with
        // 3 options and 1 row, two new rows are appended.
        val max = Math.max(
            options.size,
            mOptionLayout.childCount
        )
        // Reuse existing option views, create missing ones; surplus views get a null option and hide
        for (index in 0..max) {
            val opt = if (index < options.size) options[index] else null
            var child = if (index < mOptionLayout.childCount) mOptionLayout.getChildAt(index) else null
            if (opt != null && child == null) {
                child = TalkingVoteItemView(context)
                mOptionLayout.addView(
                    child,
                    LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            // Children that are not item rows, such as the editor placeholder, are skipped.
            if (child is TalkingVoteItemView) {
                child.setup(talking, opt, vote)
            }
        }
        mCountTxtView.text = vote.getCountSTR()
        mDateTxtView.text = vote.getDateSTR()
        visibility = View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentVoteUpdateEvent(event: MomentVoteUpdateEvent) {
        // Only the footer count is refreshed here; the rows update themselves from the same event,
        // and the date text stays as setup left it.
        val vote = vote ?: return
        if (vote.id != event.vote.id) return
        this.vote = event.vote
        mCountTxtView.text = event.vote.getCountSTR()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, like the rows, so an update posted while this layout is
        // detached is not shown until setup runs again.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
