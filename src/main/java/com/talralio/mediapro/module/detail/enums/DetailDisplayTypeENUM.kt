package com.talralio.mediapro.module.detail.enums

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos2021.toast

import java.io.Serializable

/**
 *
 * 业务详情中，业务是否真实数据的类型
 *
 *  PRODUCT 业务本身的数据 —— 真实数据
 *  PREVIEW 业务的预览数据，只进行模拟信息显示
 */
enum class DetailDisplayTypeENUM : Serializable {
    PRODUCT, PREVIEW;

    /**
     * 详情中的动作是否可以执行
     *
     * PRODUCT 返回 true，其他情况 toast 提示并返回 false
     */
    fun isActionAble(): Boolean{
        return if(this == PRODUCT) true
            else {
            // A non-PRODUCT check also shows a toast, so call this only when the user tries an
            // action.
            CApplication.self.toast(R.string.preview_toast_canot_do)
            false
        }

    }
}
