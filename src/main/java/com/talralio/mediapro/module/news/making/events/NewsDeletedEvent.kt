package com.talralio.mediapro.module.news.making.events

import com.talralio.mediapro.module.news.making.data.NewsMakingVO

/**
 * 稿件删除事件
 */
data class NewsDeletedEvent(val data: NewsMakingVO)
