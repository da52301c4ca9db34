/*
 * Holds a page number, a page count and a data count together.
 */
package com.talralio.guilin.enjoy.base.models

data class CPager(val pageNo: Int,val pageCount: Int,val dataCount: Int)
