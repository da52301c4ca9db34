/*
 * Starts approval collection: iApprovalCollectBefore always runs first, even with a null context,
 * and its callback then shows ApprovalView for iApprovalTypeList unless context is null.
 */
@file:JvmName("IApprovalDataKt")

package com.talralio.mediapro.core.approval.interfaces

import android.content.Context

import com.talralio.mediapro.core.approval.ApprovalView

/**
 * 收集审核所需的数据
 *
 */
fun IApprovalData.iApprovalCollectData(context: Context?) {
    this.iApprovalCollectBefore(context) {
        if (context == null) {
            // 没有 Context 不能使用 view
            return@iApprovalCollectBefore
        }
        ApprovalView(context).show(iApprovalTypeList, this)
    }
}
