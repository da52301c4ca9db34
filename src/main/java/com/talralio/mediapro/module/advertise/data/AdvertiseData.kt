/*
 * Pairs an advertisement's raw list content string with its type.
 */
package com.talralio.mediapro.module.advertise.data

data class AdvertiseData(
    val listContent: String?,
    val type: AdvertiseTypeENUM
)
