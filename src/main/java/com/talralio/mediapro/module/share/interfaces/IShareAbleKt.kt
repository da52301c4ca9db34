/*
 * Extension helpers for IShareAble: one reports whether sharing is possible, which needs both
 * platform support and share data, and the other opens the share panel or shows a toast.
 */
@file:JvmName("IShareAbleKt")

package com.talralio.mediapro.module.share.interfaces

import android.content.Context

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.toast
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.widget.ShareView

/**
 * 是否可以分享
 * @return _true_能够分享, _false_不支持分享
 */
val IShareAble.iShareAbleCan: Boolean
    get() = Platform.isShareAble && this.iShareAbleData != null

/**
 * @param context [Context]
 * 按钮点击功能执行，无分享数据时提示，否则弹出分享面板
 */
fun IShareAble.iShareAbleActionFun(context: Context?){
    if(context == null) return
    val iShareData = iShareAbleData
    // Without share data a toast is shown and the panel is never opened.
    if(iShareData == null){
        context.toast(R.string.share_toast_not)
        return
    }
    ShareView.show(context,iShareData)
}
