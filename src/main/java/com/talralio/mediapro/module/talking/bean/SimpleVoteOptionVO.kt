package com.talralio.mediapro.module.talking.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 简单的投票信息
 * @param optionId 投票选项id
 * @param voteId 投票id
 * @param candidate 投票内容
 * @param sort 排序
 * @param voteCount 投票人数
 * @param dayNum 投票天数
 */
data class SimpleVoteOptionVO(
        @SerializedName(value = "id")
        val optionId: Long,
        val voteId: Long,
        val candidate: String,
        val sort: Int,
        val voteCount: Int,
        val dayNum: Int
) : Serializable
