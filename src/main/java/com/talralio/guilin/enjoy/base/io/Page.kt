/*
 * Mutable paging state handed to complete beside each parsed result.
 */
package com.talralio.guilin.enjoy.base.io

data class Page(
    var pageNum: Int,
    var hasMore: Boolean,
    var page: Int
)
