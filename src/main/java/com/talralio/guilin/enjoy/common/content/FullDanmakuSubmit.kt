/*
 * Posts text entered in full mode as an ADD_DAN_MU event built by FullDanmakuParams.
 */
package com.talralio.guilin.enjoy.common.content

internal class FullDanmakuSubmit(val listener: FullDanmakuInputListener) : (String) -> Unit {
    override fun invoke(text: String) {
        listener.toggle.fragment.postEvent("ADD_DAN_MU", FullDanmakuParams(this, text))
    }
}
