/*
 * Keeps a vote as a LitePal row, built from a SimpleVoteVO through create(), and formats its
 * participant count and deadline for display. toSaveSQL() asynchronously updates the row with a
 * matching voteId, or inserts one if none matches, then runs the callback.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.talking.bean.SimpleVoteOptionVO
import com.alribex.library.anko.string
import com.alribex.library.anko.date

import java.util.Date

import org.litepal.crud.LitePalSupport

data class MomentVoteSQL(
        val voteId: Long,
        val title: String,
        val startTime: Long,
        val endTime: Long,
        val viewCount: Int,
        var voteCount: Int,
        private val optionIds: ArrayList<Long>?
) : LitePalSupport() {

    /**
     * Not a constructor parameter, so it starts empty, and create() does not copy vote.options
     * into it.
     */
    val options = ArrayList<SimpleVoteOptionVO>()

    val selected: List<Long>
        get() = optionIds ?: ArrayList()

    fun toSaveSQL(callback: () -> Unit) {
        this.saveOrUpdateAsync("voteId = ?", voteId.toString())
                .listen {
                    callback()
                }
    }

    companion object {
        fun create(vote: SimpleVoteVO): MomentVoteSQL {
            return MomentVoteSQL(vote.id, vote.title, vote.startTime, vote.endTime, vote.viewCount, vote.voteCount, vote.optionIds)
        }
    }

    fun getCountSTR() = CApplication.self.string(R.string.vote_join, voteCount)
    fun getDateSTR(): String? {
        val now = Date().time
        // Only an endTime strictly before now shows the ended text; otherwise the ongoing text
        // includes the formatted end date.
        return when {
            endTime < now -> CApplication.self.string(R.string.vote_end)
            else -> CApplication.self.string(R.string.vote_ing, endTime.date())
        }
    }

}
