/*
 * Response wrapper holding a status message and code, a Page and a mutable list of GovAffairVo
 * items.
 */
package com.talralio.guilin.enjoy.govaffairs.been

import com.talralio.guilin.enjoy.base.been.Page

import java.util.ArrayList

data class GovAffair(
        val msg: String,
        var code: Int,
        val page: Page,
        var result: ArrayList<GovAffairVo>)
