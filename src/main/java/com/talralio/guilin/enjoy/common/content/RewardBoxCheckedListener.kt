package com.talralio.guilin.enjoy.common.content

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

class RewardBoxCheckedListener(
    private val viewInlined: View,
    private val change: RewardBoxCheckChange) : CompoundButton.OnCheckedChangeListener{


    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        // A button that is not a CheckBox reaches change as null, which ignores it.
        change(p0 as? CheckBox, p1)
    }
}
