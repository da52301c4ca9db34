/*
 * Adapts Android's checked-change callback to the shared RewardBoxCheckChange. A button that is
 * not a CheckBox arrives as null, and the change then does nothing.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

class RewardBoxCheckedListener(
    private val viewInlined: View,
    private val change: RewardBoxCheckChange) : CompoundButton.OnCheckedChangeListener{


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        change(buttonView as? CheckBox, isChecked)
    }
}
