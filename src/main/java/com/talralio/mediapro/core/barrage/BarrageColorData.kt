/*
 * Holds one palette color and whether that swatch is currently selected.
 */
package com.talralio.mediapro.core.barrage

data class BarrageColorData(
    /** 当前颜色 */
    val color: Int,
    /** 是否被选中 */
    var isSelected: Boolean
)
