package com.talralio.guilin.enjoy.common.content

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

class ContentDetailFragmentOnNavCallback21AddEventListener(
    private val viewInlined: View,
    private val change: ContentDetailFragmentOnNavCallback21AddEvent1) : CompoundButton.OnCheckedChangeListener{


    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        // A button that is not a CheckBox reaches change as null, which ignores it.
        change(p0 as? CheckBox, p1)
    }
}
