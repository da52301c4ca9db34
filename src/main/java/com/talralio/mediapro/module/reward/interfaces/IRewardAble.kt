/*
 * Lets an item expose its reward data, or null when it cannot be rewarded.
 */
package com.talralio.mediapro.module.reward.interfaces

import com.talralio.mediapro.module.reward.data.RewardAbleData

interface IRewardAble {

    fun getIRewardAbleData(): RewardAbleData?

}
