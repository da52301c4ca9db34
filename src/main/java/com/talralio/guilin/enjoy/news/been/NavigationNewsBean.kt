package com.talralio.guilin.enjoy.news.been

import java.util.ArrayList

/**
 * 导航的新闻列表
 */
data class NavigationNewsBean(
    var name: String,
    var keys_id: Long,
    val news: ArrayList<IndexNews>
)
