/*
 * Holds one serializable vote option as read from data, including its vote count and daily limits.
 * convert turns it into a VoteOptionViewVO by adding the option type and the vote's time window.
 */
package com.talralio.mediapro.module.vote.data

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.vote.enums.VoteOptionTypeENUM
import java.io.Serializable

/**
 * 选项
 */
data class VoteOptionVO(
        val id: Long,
        val voteId: Long,
        val candidate: String,
        val sort: Int,
        // 照片-url
        val cover: String?,
        // 描述
        val description: String?,
        // 当前投票选项票数
        var voteCount: Int,
        // 日投票限制
        val dayLimit: Int,
        // 当日投票次数
        val dayNum: Int,
        val linkUrl: String?,
        val coverVO: FileSQL?,
        val videoUuidVO: FileSQL?
) : Serializable {

    /**
     * Arguments are passed by position. Several neighbours share a type (voteCount, dayLimit,
     * dayNum are all Int), so this list must keep the same order as VoteOptionViewVO's
     * constructor.
     */
    fun convert(type: VoteOptionTypeENUM, startTime: Long, endTime: Long): VoteOptionViewVO {
        return VoteOptionViewVO(id, voteId, candidate, sort, cover, description, voteCount, dayLimit, dayNum, linkUrl, coverVO, videoUuidVO, type, startTime, endTime)
    }
}
