/*
 * Pairs each placement with an Int, using -1 for BOTTOM_SHEET.
 */
package com.alribex.library.enums

import android.view.Gravity

enum class KGravity(val value : Int) {

    CENTER(Gravity.CENTER) ,

    BOTTOM(Gravity.BOTTOM) ,

    BOTTOM_SHEET( -1 )
}
