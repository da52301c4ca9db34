/*
 * Response wrapper holding a message, a code and a list of types.
 */
package com.talralio.mediapro.module.service.bean

data class GovAffairsType(
    val msg: String,
    val code: Int,
    val result: ArrayList<GovAffairsTypeBean>
)
