/*
 * Pairs placement modes with Android Gravity flags; BottomSheet carries -1 instead.
 */
package com.alribex.library.enum_

import android.view.Gravity

enum class KGravity(val value:Int){
    Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM),
    BottomSheet(-1)
}
