/*
 * Wraps the interface's callback-based reset so that, once the implementer reports success, one
 * shared handler runs the chosen follow-up and broadcasts the outcome. The two-argument
 * iStatusResetFunc delegates to the three-argument member and passes iStatusResetedFunc as the
 * reseted step. If the implementer never calls reseted, neither the follow-up nor the event
 * happens.
 */
@file:JvmName("IStatusResetAbleDataKt")

package com.talralio.mediapro.core.approval.interfaces

import android.content.Context
import android.widget.Toast

import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.core.approval.events.EditStatusResetedEvent

import org.greenrobot.eventbus.EventBus

/**
 * 从审核后或从编辑中的状态转换为“草稿、基本信息、HTML、重新申请审核”之前使用
 *
 */
fun IStatusResetAbleData.iStatusResetFunc(context: Context, next: EditStatusNextTypeENUM) {
    this.iStatusResetFunc(context, next) {
        // 重设状态成功后处理
        iStatusResetedFunc(context, next)
    }
}

/**
 * 重设状态成功后执行的方法
 *
 */
fun IStatusResetAbleData.iStatusResetedFunc(
    context: Context,
    next: EditStatusNextTypeENUM
) {
    // FOR_NONE is the only value that reaches else, so it shows a success toast instead of opening
    // an editor or re-approval.
    when(next) {
        // 编辑基本信息
        EditStatusNextTypeENUM.FOR_EDIT_BASIC  -> this.iStatusResetAbleToEditBasicFunc()
        // 编辑HTML内容
        EditStatusNextTypeENUM.FOR_EDIT_HTML   -> this.iStatusResetAbleToEditHtmlFunc()
        // 重新提交审核
        EditStatusNextTypeENUM.FOR_RE_SUBMIT   -> this.iStatusResetAbleToReApprovalFunc(context)
        // 其他情况提示重设成功
        else -> {
            Toast.makeText(context, R.string.news_making_reset_status_success, Toast.LENGTH_SHORT).show()
        }
    }
    // 发送事件通知,状态已经重设
    EventBus.getDefault().post(
        EditStatusResetedEvent(
            this,
            next,
            true
        )
    )
}
