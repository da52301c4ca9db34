/*
 * Carries a vote and its options as a Serializable value, and formats its participant count and
 * end time for display using the same string resources as MomentVoteSQL.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.talking.bean.SimpleVoteOptionVO
import com.alribex.library.anko.string
import com.alribex.library.anko.date

import java.io.Serializable
import java.util.Date

data class SimpleVoteVO(
        val id: Long,
        val title: String,
        val startTime: Long,
        val endTime: Long,
        val viewCount: Int,
        var voteCount: Int,
        val totalNum: Int,
        val dayNum: Int,
        val optionIds: ArrayList<Long>?,
        val options: ArrayList<SimpleVoteOptionVO>
) : Serializable {

    /**
     * When optionIds is null, each read returns a new empty list, so items added to it are not
     * kept.
     */
    val selected: ArrayList<Long>
        get() = optionIds ?: ArrayList()

    fun getCountSTR() = CApplication.self.string(R.string.vote_join, voteCount)
    fun getDateSTR(): String? {
        val now = Date().time
        return when {
            endTime < now -> CApplication.self.string(R.string.vote_end)
            else -> CApplication.self.string(R.string.vote_ing, endTime.date())
        }
    }
}
