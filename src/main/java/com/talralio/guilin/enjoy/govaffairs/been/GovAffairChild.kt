/*
 * Response wrapper pairing a status message and code with one GovAffairChildBean result.
 */
package com.talralio.guilin.enjoy.govaffairs.been

data class GovAffairChild(
        val msg: String,
        val code: Int,
        var result: GovAffairChildBean)
