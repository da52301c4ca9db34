/*
 * Asks for confirmation in a dialog, then runs the item's delete hook with the callback.
 */
package com.talralio.mediapro.module.talking.interfaces

import android.content.Context

import com.talralio.mediapro.R
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog

// 删除此item
fun ITalkingVO.iTalkingDelFun(context: Context?, callback: () -> Unit) {
    // Does nothing for items whose author is not the local user.
    if (!iTalkingVoCanDel) {
        return
    }
    // A null context shows no dialog and never calls the callback.
    context?.run {
        this.dialog {
            setTitle(R.string.tip)
            setMessage(iTalkingVoCelDescId)
            setPositiveButton(
                R.string.k_alert_positive_text,
                true
            ) { _, _, _ ->
                // 稍作延迟,待弹窗关闭后再执行删除
                this.delay(100L) {
                    iTalkingDelApplyFun(context, callback)
                }
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }?.show()
    }
}
