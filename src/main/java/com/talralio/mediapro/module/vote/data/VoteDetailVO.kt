/*
 * Holds one vote's details and adapts them for the detail screen and the vote list. The companion
 * request loads "VOTE.DETAIL" for a vote id and gives the callback the converted response, or null
 * if the request fails. The detail getters supply the title, create time, view count and
 * description HTML, and return null for the subtitle, source, video, editor, comment, collection
 * and share hooks. update copies live counts from a SimpleVoteVO and posts an event so the title
 * view can refresh. The computed properties turn the per-user limit and the options into display
 * values.
 */
package com.talralio.mediapro.module.vote.data

import android.content.Context
import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.events.DetailVoteTitleUpdateEvent
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailVoteTitleVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM
import com.talralio.mediapro.module.vote.interfaces.IVoteViewVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

data class VoteDetailVO(val id: Long, val columnId: Long, val type: String, val optionsType: VoteOptionTypeENUM,
                        val rootVoteId: Long, val parentId: Long,
        val title: String, val cover: String?, val poster: String?, val createUsername: String, val createTime: Long,

        var startTime: Long, var endTime: Long, var voteCount: Int, var viewCount: Int,

        val userVoteLimit: Int, val userTotalNum: Int, var totalNum: Int, var dayNum: Int,

        val description: String?, private val options: ArrayList<VoteOptionVO>?,
        val childVote: ArrayList<VoteDetailVO> = arrayListOf(),
                        val coverVO: FileSQL?, val posterVO: FileSQL?,
                        val commentVOs: ArrayList<CommentVO>) : Serializable, IVoteViewVO, IDetailVoteTitleVO, IDetailInitializeVO {
    companion object {
        /**
         * Only voteId is sent, as a long parameter, and the title argument is not used by the
         * request.
         */
        fun request(context: Context?, voteId: Long, title: String, callback: (IDetailInitializeVO?) -> Unit) {
            context?.loader("VOTE.DETAIL", { helper ->
                helper.params({
                    long_(voteId)
                }).failed { _, _ ->
                    callback(null)
                }.completion {
                    callback(it.beanAny())
                }.request()
            })
        }
    }

            override fun getIDetailID() = id
    override fun getIDetailTypeENUM() = ModuleTypeENUM.vote
    override fun getIDetailTitle() = title
    override fun getIDetailSubtitle(): String? = null
    override fun getIDetailSourceSTR(): String? = null
    override fun getIDetailVideoURL(): String? = null
    override fun getIDetailCreateTime() = createTime
    override fun getIDetailVisitNUM() = viewCount
    // A blank description counts as no HTML content
    override fun getIDetailHTML(): String? = description?.takeIf { it.trim().isNotEmpty() }
    override fun getIDetailEditor(): String? = null
    override fun getIDetailCommentAble(): ICommentAble? = null
    override fun getIDetailCollectionAble(): ICollectionAble? = null
    override fun getIDetailShareAble(): IShareAble? = null
    /**
     * The vote detail serves as its own vote view object, so the same instance is both the detail
     * data and the title row.
     */
    override fun getIDetailVoteVO() = this
    override fun getIDetailVoteTitle() = title

    /**
     * Data for a different vote id is ignored. For a matching id, totalNum, dayNum and voteCount
     * are overwritten before the DetailVoteTitleUpdateEvent is posted, so subscribers read the new
     * counts from this instance.
     */
    fun update(data: SimpleVoteVO) {
        if(data.id != this.id) return
        totalNum = data.totalNum
        dayNum = data.dayNum
        voteCount = data.voteCount
        Log.e("VoteDetailVO", "this.voteCount $voteCount data.voteCount: ${data.voteCount}")
        EventBus.getDefault().post(DetailVoteTitleUpdateEvent(this))
    }

    /**
     * A negative userTotalNum means there is no per-user limit, so the localized no-limit text is
     * shown instead of a number.
     */
    val totalLimitStr: String get() {
        if(userTotalNum < 0) return CApplication.self.getString(R.string.vote_no_limit)
        return userTotalNum.toString()
    }

    /**
     * The user's remaining votes are the limit minus dayNum. For example, a userTotalNum of 5 and
     * a dayNum of 2 give "3". A negative limit shows the no-limit text.
     */
    val lastStr: String get() {
        if(userTotalNum < 0) return CApplication.self.getString(R.string.vote_no_limit)
        return (userTotalNum - dayNum).toString()
    }

    /**
     * A new list is built on every access, with each option converted using this vote's options
     * type and start and end times. A null options list gives an empty list.
     */
    val children: ArrayList<VoteOptionViewVO> get() {
        val optionList = this.options ?: return arrayListOf()
        val optionsType = this.optionsType
        return arrayListOf<VoteOptionViewVO>().apply {
            optionList.forEach {
                add(it.convert(optionsType, startTime, endTime))
            }
        }
    }
               /**
                * Marks this entry as the title row when vote views are listed.
                */
               override val iVoteViewTypeENUM get() = IVoteViewVO.TypeENUM.TITLE
}
