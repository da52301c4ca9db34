/*
 * Event payload naming which scroller kind produced a seek, together with its scroll state.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData

data class VideoSeekEvent(val from: ScrollerObserverENUM, val data: ScrollerObserverData)
