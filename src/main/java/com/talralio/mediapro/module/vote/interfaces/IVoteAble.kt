package com.talralio.mediapro.module.vote.interfaces

/** 用于 投票 的各种Item判定 */
interface IVoteAble {

    val  iVoteAbleID        : Long      //投票ID

    val  iVoteAbleOptionID  : Long      //选项ID

    /**
     * Both bounds are compared with Date().time, so they must be epoch milliseconds.
     */
    val  iVoteAbleStartTime : Long     //开始 时间戳

    val  iVoteAbleEndTime   : Long     //结束 时间戳

}
