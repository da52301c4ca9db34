/*
 * Response envelope pairing a message and code with a list of affairs types.
 */
package com.talralio.guilin.enjoy.service.bean

import java.util.ArrayList

data class GovAffairsType(
    val msg: String,
    val code: Int,
    val result: ArrayList<GovAffairsTypeBean>
)
