/*
 * Click handler that opens the fragment's input dialog wired to DanmakuSubmit; if input returns
 * null, no dialog is shown.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View
import com.talralio.guilin.enjoy.common.ankos.input

internal class DanmakuInputListener(val callback: DanmakuCallback) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        callback.fragment.input(DanmakuSubmit(this))?.show()
    }

}
