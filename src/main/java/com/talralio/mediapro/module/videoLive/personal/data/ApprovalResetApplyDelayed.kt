/*
 * Holds a context, two LiveEditVO items and an ApprovalResetENUM, so that invoking it later passes
 * all four unchanged to LiveDataCenter.resetApply.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

/**
 *  修改等待 回调
 */
internal class ApprovalResetApplyDelayed(
    private val context: Context,
    private val data: LiveEditVO,
    private val target: LiveEditVO,
    private val next : ApprovalResetENUM
) : () -> Unit {

    override fun invoke() {

        LiveDataCenter.resetApply(context, data, target, next)
    }
}
