/*
 * Wraps a single barrage color integer in a value-comparable data class.
 */
package com.talralio.mediapro.core.barrage

data class BarrageColorEvent(
    /** 弹幕颜色 */
    val color: Int
)
