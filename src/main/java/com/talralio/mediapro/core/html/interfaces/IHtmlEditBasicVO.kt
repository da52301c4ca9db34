package com.talralio.mediapro.core.html.interfaces

import android.content.Context
import android.os.Bundle

import com.talralio.mediapro.core.approval.interfaces.IApprovalData
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

interface IHtmlEditBasicVO : IApprovalData, Serializable {
    /**
     * 0、预览html页面
     */
    fun toPreviewHtmlData(detail: HtmlEditDetailVO?, callback: (html: String, data: Bundle) -> Unit)

    val iHtmlEditID: Long
    val iHtmlEditTitle: String //标题
    val iHtmlEditKeyData: Any
    val iHtmlEditSaveKEY: String //保存用的KEY
    val iHtmlEditModuleTypeENUM: ModuleTypeENUM

    fun iHtmlEditStatusResetFun(context: Context)

    /**
     * Companion state is static, so both maps are shared by every implementation in this module
     * and are never serialized along with an instance.
     */
    companion object {
        internal val mDetailMap: MutableMap<String, HtmlEditDetailVO> = mutableMapOf()
        internal val mStatusMap: MutableMap<String, RequestStateENUM> = mutableMapOf()
    }
}
