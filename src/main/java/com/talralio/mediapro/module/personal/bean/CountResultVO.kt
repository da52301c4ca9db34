/*
 * Carries three integer counts named score, record and creation together.
 */
package com.talralio.mediapro.module.personal.bean

data class CountResultVO(
    val score : Int,
    val record : Int,
    val creation : Int
)
