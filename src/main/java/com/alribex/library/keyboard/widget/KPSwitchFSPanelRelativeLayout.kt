package com.alribex.library.keyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Layout of the keyboard panel switch: [com.alribex.library.keyboard.util.KeyboardUtil] gives it
 * the soft keyboard's height while the keyboard shows.
 */
open class KPSwitchFSPanelRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
