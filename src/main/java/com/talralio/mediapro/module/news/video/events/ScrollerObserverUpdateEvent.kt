/*
 * Carries one scroller update: which source sent it and the data it reported.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData

data class ScrollerObserverUpdateEvent(val from: ScrollerObserverENUM, val data: ScrollerObserverData)
