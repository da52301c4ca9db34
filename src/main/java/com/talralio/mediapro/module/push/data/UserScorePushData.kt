/*
 * Body of a userScore push; PushMsgVO.post() stores only total on the local user.
 */
package com.talralio.mediapro.module.push.data

data class UserScorePushData(
        val score: Int,
        val total: Int,
        val userId: Long
)
