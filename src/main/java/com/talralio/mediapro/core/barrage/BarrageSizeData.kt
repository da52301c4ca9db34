/*
 * One size option: title resource, stored size, mutable selection flag.
 */
package com.talralio.mediapro.core.barrage

data class BarrageSizeData(
    val title: Int,
    val value: Int,
    var isSelected: Boolean,
)
