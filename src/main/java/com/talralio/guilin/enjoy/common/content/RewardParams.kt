/*
 * Fills the to_reward event param with the Live bean's globalKey and title and the chosen amount.
 * All three are reached through the confirm listener's helper and owner.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.video.anko.liveMTableId
import com.talralio.guilin.enjoy.video.anko.liveTitle
import com.talralio.guilin.enjoy.video.anko.rewardScore
import com.alribex.library.events.KEvent

class RewardParams(private val click: RewardConfirmListener) :
    (KEvent.Param) -> Unit {
    override fun invoke(param: KEvent.Param) {

        param.liveMTableId(click.helper.owner.bean.globalKey)
        param.liveTitle(click.helper.owner.bean.title)
        // mSocre is lateinit, so reading it before confirm assigns it throws.
        param.rewardScore(click.helper.mSocre)

    }
}
