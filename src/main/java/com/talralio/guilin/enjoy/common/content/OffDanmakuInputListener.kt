/*
 * Input-button handler bound in off mode; it opens the input dialog wired to OffDanmakuSubmit and
 * shows nothing if input returns null.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View
import com.talralio.guilin.enjoy.common.ankos.input

internal class OffDanmakuInputListener(val toggle: DanmakuToggleListener) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        toggle.fragment.input(OffDanmakuSubmit(this))?.show()
    }
}
