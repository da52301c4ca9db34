/*
 * Describes a scrollable component: its kind, its shared scroll state, a Scroller and
 * VelocityTracker, and an optional listener that the IScrollerObserverKt extensions notify.
 */
package com.talralio.mediapro.module.news.video.interfaces

import android.view.VelocityTracker
import android.widget.Scroller

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM

interface IScrollerObserver {
    val iScrollerObserverENUM: ScrollerObserverENUM
    val iScrollerObserverData: ScrollerObserverData
    val iScrollerObserverScroller: Scroller
    val iScrollerObserverVelocityTracker: VelocityTracker

    var iScrollerObserverListener: IScrollerObserverListener?
}
