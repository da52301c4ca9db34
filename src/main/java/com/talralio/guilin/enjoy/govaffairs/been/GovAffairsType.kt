/*
 * Response shape pairing a message and code with a category list.
 */
package com.talralio.guilin.enjoy.govaffairs.been

import java.util.ArrayList

data class GovAffairsType(
    val msg: String,
    val code: Int,
    val result: ArrayList<GovAffairsTypeBean>
)
