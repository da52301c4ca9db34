package com.talralio.mediapro.module.news.making.events

import com.talralio.mediapro.module.news.making.data.NewsMakingVO

/**
 * 稿件基本信息修改事件
 */
data class NewsBasicEditedEvent(val data: NewsMakingVO)
