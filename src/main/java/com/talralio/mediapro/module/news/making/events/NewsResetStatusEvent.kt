/*
 * Event data that pairs a news item with an EditStatusNextTypeENUM value in one immutable data
 * class.
 */
package com.talralio.mediapro.module.news.making.events

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingVO

data class NewsResetStatusEvent(val data: NewsMakingVO,
                                val next: EditStatusNextTypeENUM)
