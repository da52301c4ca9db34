package com.talralio.mediapro.core.barrage

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * 弹幕设置弹出层：底部弹出，内容为 [BarrageSetupView]（字号、颜色）
 */
class BarrageSetupDialogView(context: Context) : Dialog(context) {

    init {
        setContentView(BarrageSetupView(context))
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
