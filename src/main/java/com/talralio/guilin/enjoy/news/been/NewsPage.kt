/*
 * Holds paging values for news lists, including whether more pages remain.
 */
package com.talralio.guilin.enjoy.news.been

data class NewsPage(var pageNum: Int, var hasMore: Boolean, var page: Int)
