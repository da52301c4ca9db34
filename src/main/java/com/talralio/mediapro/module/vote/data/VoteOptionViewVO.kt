/*
 * Holds one vote option for display and exposes it through the detail and voteable interfaces.
 * Only voteCount and dayNum can change; update refreshes them from a SimpleVoteOptionVO snapshot
 * and then posts a VoteOptionUpdateEvent on the default EventBus, so subscribers can redraw that
 * option.
 */
package com.talralio.mediapro.module.vote.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.detail.interfaces.IDetailVoteOptionVO
import com.talralio.mediapro.module.talking.bean.SimpleVoteOptionVO
import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM
import com.talralio.mediapro.module.vote.events.VoteOptionUpdateEvent
import com.talralio.mediapro.module.vote.interfaces.IVoteAble
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

data class VoteOptionViewVO(
    val id: Long,
    val voteId: Long,
    val candidate: String,
    val sort: Int, //排序
    val cover: String?,
    val description: String?,
    var voteCount: Int, //投票数
    val dayLimit: Int, //每日上限，-1 表示不限
    var dayNum: Int, //每日已投票数
    val linkUrl: String?, //链接地址
    val coverVO: FileSQL?,
    val videoUuidVO: FileSQL?, //视频地址

    private val type: VoteOptionTypeENUM,

    private val startTime: Long,
    private val endTime: Long
) : Serializable, IDetailVoteOptionVO, IVoteAble {

    override fun getIDetailVoteOptionTypeENUM(): VoteOptionTypeENUM
        = type

    /**
     * A dayLimit of -1 returns the localized no-limit text; any other value returns its digits, so
     * 5 gives "5".
     */
    fun getDayLimitStr(): String {
        if (dayLimit == -1) {
            return CApplication.self.getString(R.string.vote_no_limit)
        }

        return dayLimit.toString()
    }

    fun update(simple: SimpleVoteOptionVO) {
        // A snapshot for a different vote or option is ignored silently, and no event is posted.
        if (simple.voteId != voteId) {
            return
        }

        if (simple.optionId != id) {
            return
        }

        voteCount = simple.voteCount
        dayNum = simple.dayNum

        // The event carries this same mutated instance, so subscribers see the new counts.
        EventBus.getDefault().post(VoteOptionUpdateEvent(this@VoteOptionViewVO))
    }

    override val iVoteAbleID: Long get() = voteId
    override val iVoteAbleOptionID: Long get() = id
    override val iVoteAbleStartTime: Long get() = startTime
    override val iVoteAbleEndTime: Long get() = endTime
}
