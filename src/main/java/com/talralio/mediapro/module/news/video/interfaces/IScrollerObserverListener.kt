/*
 * Receives scroll callbacks: changing after each drag or animation step, and stopped after the
 * value settles.
 */
package com.talralio.mediapro.module.news.video.interfaces

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM

interface IScrollerObserverListener {
    fun iScrollerObserverChanging(type: ScrollerObserverENUM, data: ScrollerObserverData)
    fun iScrollerObserverStopped(type: ScrollerObserverENUM, data: ScrollerObserverData)
}
