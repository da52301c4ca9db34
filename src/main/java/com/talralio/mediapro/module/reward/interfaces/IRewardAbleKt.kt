/*
 * Adds reward helpers to any IRewardAble. iRewardAbleCan is true only when reward data exists.
 * iRewardApplyFun shows a RewardView from the callback given to UserVO.login, then submits the
 * chosen score through that data.
 */
@file:JvmName("IRewardAbleKt")

package com.talralio.mediapro.module.reward.interfaces

import android.content.Context

import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.reward.widget.RewardView

val IRewardAble.iRewardAbleCan: Boolean
    get() = getIRewardAbleData() != null

fun IRewardAble.iRewardApplyFun(context: Context?) {
    // A null context or null data ends the call silently, with no dialog and no request.
    if (context == null) return
    val data = getIRewardAbleData() ?: return
    UserVO.login(context, true) {
        RewardView(context).show(it) { score ->
            data.submit(context, score)
        }
    }
}
