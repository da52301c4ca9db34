/*
 * Names a rewardable item by id and module type and sends a score for it to the reward submit
 * request, then tells the user by toast whether it failed or completed.
 */
package com.talralio.mediapro.module.reward.data

import android.content.Context
import android.widget.Toast

import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.bean

data class RewardAbleData(
    val id: Long,
    val type: ModuleTypeENUM,
    var score: Int = 0
) {

    fun submit(context: Context, score: Int) {
        // The score is stored before the request is built, so the object passed to bean carries
        // the new value along with id and type.
        this.score = score
        context.loader("AppNETWORK.REWARD.SUBMIT") { helper ->
            helper.params {
                bean(this@RewardAbleData)
            }.failed { _, _ ->
                Toast.makeText(context, R.string.award_submit_failed, Toast.LENGTH_SHORT).show()
            }.completion {
                Toast.makeText(context, R.string.award_submit_success, Toast.LENGTH_SHORT).show()
            }.request()
        }
    }
}
