/*
 * Holds one news list response: a message, a status code, the list of news items and its paging
 * state.
 */
package com.talralio.guilin.enjoy.news.been

import java.util.ArrayList

data class NewsAllInformation(var msg: String,
                              val result: ArrayList<IndexNews>,
                              var code: Int,
                              var page: NewsPage)
