/*
 * One page of the scenic-spot list response: message, code, paging counts and spots.
 */
package com.talralio.guilin.enjoy.scenic.been

data class ScenicContent  constructor(
        val msg: String,
        val code: Int,
        val curPage: Int,
        val pageSize: Int,
        val count: Int,
        val scenicSpot: List<Scenic>
)
