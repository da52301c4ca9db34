package com.talralio.mediapro.core.approval.interfaces

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.UiThread

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

/**
 * 审核数据通用接口
 *
 */
interface IStatusResetAbleData {

    // 模块类型
    fun getIStatusResetAbleDataModuleTypeENUM(): ModuleTypeENUM

    // 数据ID
    fun getIStatusResetAbleDataID(): Long

    /**
     * 从审核后或从编辑中的状态回到草稿,重置基本信息编辑后的操作
     */
    @UiThread
    fun iStatusResetAbleToEditBasicFunc()

    /**
     * 从审核后或从编辑中的状态回到草稿,重置HTML编辑后的操作
     *
     */
    @UiThread
    fun iStatusResetAbleToEditHtmlFunc()

    /**
     * 从审核后或从编辑中的状态回到重新申请审核的操作
     *
     */
    @UiThread
    fun iStatusResetAbleToReApprovalFunc(context: Context)

    /**
     * 设定: 当前数据的状态类型
     *
     */
    fun setIStatusResetAbleDataStatusTypeENUM(status: ContentStatusENUM)

    /**
     * 当前数据的状态类型
     *
     */
    fun getIStatusResetAbleDataStatusTypeENUM(): ContentStatusENUM

    /**
     * 从审核后或从编辑中的状态转换为“草稿、基本信息、HTML、重新申请审核”之前使用,重设成功后调用 reseted
     *
     */
    @MainThread
    fun iStatusResetFunc(context: Context, next: EditStatusNextTypeENUM, reseted: () -> Unit)
}
