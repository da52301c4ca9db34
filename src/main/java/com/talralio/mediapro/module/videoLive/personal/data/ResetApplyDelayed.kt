/*
 * Holds a context, two LiveEditVO items and an EditStatusNextTypeENUM, and forwards them to
 * LiveDataCenter.resetApply when invoked. It uses this next type in place of the ApprovalResetENUM
 * that ApprovalResetApplyDelayed uses.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM

/**
 *  修改等待 回调
 */
internal class ResetApplyDelayed(
    private val context: Context,
    private val data: LiveEditVO,
    private val target: LiveEditVO,
    private val next :EditStatusNextTypeENUM
) : () -> Unit {

    override fun invoke() {
        LiveDataCenter.resetApply(context, data, target, next)
    }
}
