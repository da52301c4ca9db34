package com.alribex.library.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Layout of the keyboard panel switch: [com.alribex.library.keyboard.util.KeyboardUtil] gives it
 * the soft keyboard's height while the keyboard shows.
 */
open class KPSwitchFSPanelLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
