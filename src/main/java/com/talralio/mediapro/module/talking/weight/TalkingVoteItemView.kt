/*
 * Renders one option of a vote as a row with its text, a count and a progress bar, and sends a
 * vote for that option when the row is tapped. setup fills the row from the option and its vote
 * and installs the click handler. After a successful vote, the returned vote is stored on the
 * talking item and posted as MomentVoteUpdateEvent. Every attached row of the same vote answers
 * that event by calling setup again with its own updated option.
 */
package com.talralio.mediapro.module.talking.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.talking.bean.SimpleVoteOptionVO
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.talking.events.MomentVoteUpdateEvent
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.drawable
import com.alribex.library.anko.longI
import com.alribex.library.anko.long_
import com.alribex.library.anko.toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class TalkingVoteItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.talking_vote_item, this)
    }

    /**
     * These lookups run after the init block has inflated the layout, because Kotlin runs
     * initializers in order; placed above init they would not find the inflated children.
     */
    private val mProgressBar: ProgressBar = findViewById(R.id.progress)
    private val mContentTV: TextView = findViewById(R.id.content_txt)
    private val mCountTV: TextView = findViewById(R.id.count_txt)
    /**
     * Kept from the last setup call so the event handler can match updates; option stays null for
     * a hidden row.
     */
    private var option: SimpleVoteOptionVO? = null
    private var vote: SimpleVoteVO? = null

    fun setup(talking: ITalkingVO, option: SimpleVoteOptionVO?, vote: SimpleVoteVO) {
        this.vote = vote
        this.option = option
        if (option == null) {
            visibility = View.GONE
            return
        }
        setOnClickListener {
            // 已经投过票了
            if (vote.selected.isNotEmpty()) {
                toast(R.string.vote_duplicate)
                return@setOnClickListener
            }
            // A tap at exactly startTime counts as not started and one at exactly endTime as
            // ended; both are compared with the current time in milliseconds.
            val now = Date().time
            // 还没有开始投票呢
            if (now <= vote.startTime) {
                toast(R.string.vote_toast_not_start)
                return@setOnClickListener
            }
            // 投票已经结束了
            if (now >= vote.endTime) {
                toast(R.string.vote_toast_complete)
                return@setOnClickListener
            }
            // The vote id and option id are the request parameters; a failed request and a reply
            // that does not parse to a SimpleVoteVO show the same failure toast.
            UserVO.login(context) {
                context.loader("VOTE.DECIDE") { helper ->
                    helper.params {
                        long_(vote.id)
                        longI(option.optionId)
                    }.failed { _, _ ->
                        toast(R.string.vote_add_failed)
                    }.completion {
                        val opt = it.beanAny<SimpleVoteVO>()
                        // 投票失败
                        if (opt == null) {
                            toast(R.string.vote_add_failed)
                            return@completion
                        }
                        // The returned vote replaces the one on the talking item, then the event
                        // tells every subscribed row and layout showing this vote to refresh from
                        // it.
                        talking.iTalkingVoteVO = opt
                        EventBus.getDefault().post(MomentVoteUpdateEvent(talking, opt))
                    }.request()
                }
            }
        }
        mContentTV.text = option.candidate
        mProgressBar.visibility = View.VISIBLE
        if (vote.selected.isEmpty()) {
            // 没有参与过投票
            mCountTV.text = "?"
            mProgressBar.progress = 0
        } else {
            // 参与过投票
            mCountTV.text = option.voteCount.toString()
            mProgressBar.progressDrawable = drawable(
                if (vote.selected.indexOf(option.optionId) >= 0)
                    R.drawable.progress_background_blue
                else
                    R.drawable.progress_background_gray
            )
            // Share of all votes, truncated toward zero: 3 of 8 votes gives 3.0 / 8 * 100 = 37.5,
            // shown as 37; a total of zero gives an empty bar instead of a division.
            mProgressBar.progress = if (vote.voteCount == 0) 0 else
                (option.voteCount.toDouble() / vote.voteCount * 100).toInt()
        }
        visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentVoteUpdateEvent(event: MomentVoteUpdateEvent) {
        // Hidden or not-yet-set-up rows ignore updates; a matching row finds its own option by id
        // in the new vote and redraws through setup, which also rebinds the click handler to the
        // new vote.
        val vote = vote ?: return
        val option = option ?: return
        if (vote.id != event.vote.id) return
        val opt = event.vote.options.firstOrNull { it.optionId == option.optionId } ?: return
        setup(event.talking, opt, event.vote)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed only while attached, so updates posted while the row is detached are not
        // received; unregistering on detach keeps the bus from holding the view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
