package com.talralio.guilin.enjoy.base.statics

/***
 * 政务区
 */

object GovAffairs{
    /**政务*/
    const val GOV_AFFAIRS = 2
}
