package com.talralio.mediapro.module.news.making.events

import com.talralio.mediapro.module.news.making.data.NewsMakingVO

/**
 * 稿件创建成功事件
 */
data class NewsAddedEvent(val data: NewsMakingVO)
