package com.talralio.mediapro.module.news.making.vo

/**
 * Only htmlContent may be null; every other field must be supplied.
 */
data class HtmlVo(
    val id: Long,   //资讯id（资讯标题）
    val title: String,
    val subTitle: String,
    val titleStyle: String,
    val author: String,

    //来源渠道（来源渠道  ）
    val sourceId: Long,
    val source: String,
    val sourceUrl: String,  //来源url

    //频道
    val channelId: Long,
    val channel: String,

    val htmlStyle: String,  //html 样式
    val htmlContent: String?,   //html 源码
    val status: String //状态
)
