/*
 * Defines what content that needs approval or approval withdrawal must expose: its ID and status,
 * which approval types apply, a permission and a setting for each switch, and score values.
 * Collection starts with iApprovalCollectBefore, whose default runs the callback at once.
 * iApprovalCollectData then shows ApprovalView for iApprovalTypeList, and implementers finish with
 * iApprovalSubmitFun or iApprovalUndoFunc. Re-approval after a status reset reuses that same
 * collection path.
 */
package com.talralio.mediapro.core.approval.interfaces

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.UiThread

import com.talralio.mediapro.core.approval.enums.ApprovalSetupENUM
import com.talralio.mediapro.core.approval.enums.ApprovalTypeENUM
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

/**
 * 需要审核或审核撤回的数据的通用接口
 *
 */
interface IApprovalData: IStatusResetAbleData {

    val iApprovalDataID   : Long
    var iApprovalDataStatus: ContentStatusENUM

    // 审核类型
    val iApprovalTypeList: List<ApprovalTypeENUM>

    // 打赏开关设定
    val iApprovalRewardOpenCan: Boolean
    var iApprovalRewardENUM   : ApprovalSetupENUM

    // 评论开关设定
    val iApprovalCommentOpenCan: Boolean
    var iApprovalCommentENUM   : ApprovalSetupENUM

    // 弹幕开关设定
    val iApprovalBarrageOpenCan: Boolean
    var iApprovalBarrageENUM   : ApprovalSetupENUM

    // 浏览分
    var iApprovalViewScoreVal: Int

    // 评论分
    var iApprovalCommentScoreVal: Int

    // 保留分等级
    var iApprovalGradeLevelVal: Int


    /**
     * 在显示审核页面前的准备工作,默认直接执行回调
     */
    @MainThread
    fun iApprovalCollectBefore(context: Context?, callback: () -> Unit) {
        // Overrides may do async work first, but they must still invoke callback, or the approval
        // view is never shown.
        callback.invoke()
    }

    /**
     * 为审核使用的数据做最后的设定
     */
    @UiThread
    fun iApprovalSubmitFun(context: Context)

    /**
     * 为取消审核做最后的数据设定
     */
    @UiThread
    fun iApprovalUndoFunc(context: Context, from: ApprovalResetENUM)

    /**
     * 重新申请审核时重新收集审核数据
     */
    override fun iStatusResetAbleToReApprovalFunc(context: Context) {
        iApprovalCollectData(context)
    }
}
