/*
 * Turns horizontal drags and Scroller animation frames into a clamped offset and a stepped value,
 * all kept in the shared iScrollerObserverData. Touch moves and computeScroll frames set move to
 * lastX minus the new x, and ChangeMoveAndValue applies it and reports changing. Release, cancel
 * or the animation's last frame go to CountMoveEnd, which snaps to the nearest tick and reports
 * stopped. Both paths also lay out or redraw the passed view.
 */
@file:JvmName("IScrollerObserverKt")

package com.talralio.mediapro.module.news.video.interfaces

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.round

/**
 * A ViewGroup gets requestLayout, and any other view gets postInvalidate, which may be called off
 * the UI thread.
 */
private fun View.toInvalidateView() {
    if (this is ViewGroup) {
        requestLayout()
    } else {
        postInvalidate()
    }
}

fun IScrollerObserver.iScrollerObserverPostUpdatingEvent(view: View) {
    iScrollerObserverListener?.iScrollerObserverChanging(iScrollerObserverENUM, iScrollerObserverData)
    view.toInvalidateView()
}

fun IScrollerObserver.iScrollerObserverPostSeekEvent() {
    iScrollerObserverListener?.iScrollerObserverStopped(iScrollerObserverENUM, iScrollerObserverData)
}

fun IScrollerObserver.iScrollerObserver2SetupListener(listener: IScrollerObserverListener?) {
    iScrollerObserverListener = listener
}

/**
 * Because lastX is refreshed after each down or move event, move is the delta since the previous
 * event, and a leftward drag pushes offset more negative. Down and move return true, while up and
 * cancel settle the value and return false.
 */
fun IScrollerObserver.iScrollerObserverOnTouchEvent(event: MotionEvent, view: View): Boolean {
    val action = event.action
    val x = event.x.toInt()
    //加速度检测
    iScrollerObserverVelocityTracker.addMovement(event)
    when (action) {
        MotionEvent.ACTION_DOWN -> {
            // Stops any running animation so that computeScroll does not keep feeding moves during
            // the new drag.
            iScrollerObserverScroller.forceFinished(true)
            iScrollerObserverData.lastX = x
            iScrollerObserverData.move = 0
        }
        MotionEvent.ACTION_MOVE -> {
            iScrollerObserverData.move = iScrollerObserverData.lastX - x
            iScrollerObserver2ChangeMoveAndValue(view)
        }
        MotionEvent.ACTION_CANCEL -> {
            iScrollerObserverData.move = iScrollerObserverData.lastX - x
            iScrollerObserver2CountMoveEnd(view, true)
            return false
        }
        MotionEvent.ACTION_UP -> {
            iScrollerObserverData.move = iScrollerObserverData.lastX - x
            iScrollerObserver2CountMoveEnd(view, true)
            return false
        }
        else -> {
        }
    }
    iScrollerObserverData.lastX = x
    return true
}

fun IScrollerObserver.iScrollerObserver2ChangeMoveAndValue(view: View) {
    // Offset is kept within maxOffset..0, and at either bound move is zeroed and the animation
    // stopped. For example, offset -95 with move 10 and maxOffset -100 gives -105, which is
    // clamped to -100.
    iScrollerObserverData.offset -= iScrollerObserverData.move
    if (iScrollerObserverData.offset <= iScrollerObserverData.maxOffset) {
        iScrollerObserverData.offset = iScrollerObserverData.maxOffset.toFloat()
        iScrollerObserverData.move = 0
        iScrollerObserverScroller.forceFinished(true)
    } else if (iScrollerObserverData.offset >= 0) {
        iScrollerObserverData.offset = 0.0f
        iScrollerObserverData.move = 0
        iScrollerObserverScroller.forceFinished(true)
    }
    // Value is minValue plus perSpan for each spacing covered. For example, offset -27, spacing
    // 10, perSpan 5 and minValue 0 give round(2.7)=3 ticks, so the value is 15.
    iScrollerObserverData.value = (iScrollerObserverData.minValue + round((abs(iScrollerObserverData.offset) * 1.0f / iScrollerObserverData.spacing)).toFloat() * iScrollerObserverData.perSpan / 1.0f).toInt()
    iScrollerObserverPostUpdatingEvent(view)
}


fun IScrollerObserver.iScrollerObserver2CountMoveEnd(view: View, seek: Boolean = true) {
    iScrollerObserverData.offset -= iScrollerObserverData.move
    if (iScrollerObserverData.offset <= iScrollerObserverData.maxOffset) {
        iScrollerObserverData.offset = iScrollerObserverData.maxOffset.toFloat()
    } else if (iScrollerObserverData.offset >= 0) {
        iScrollerObserverData.offset = 0.0f
    }
    iScrollerObserverData.lastX = 0
    iScrollerObserverData.move = 0
    // Rounds to the nearest tick, so offset -21 with spacing 10 settles on 2 ticks.
    iScrollerObserverData.value = iScrollerObserverData.minValue + (round((abs(iScrollerObserverData.offset) * 1.0f / iScrollerObserverData.spacing)).toFloat() * iScrollerObserverData.perSpan / 1.0f).toInt()
    // Writes the offset back from the snapped value so that it sits exactly on a tick. For
    // example, value 15, minValue 0, perSpan 5 and spacing 10 give -30.
    iScrollerObserverData.offset = (iScrollerObserverData.minValue - iScrollerObserverData.value) * 1.0f / iScrollerObserverData.perSpan * iScrollerObserverData.spacing
    Log.e("IScrollerObserver", "iScrollerObserver2CountMoveEnd ${iScrollerObserverData.value}")
    iScrollerObserverPostUpdatingEvent(view)
    // The stopped callback is sent only here, and only when seek is true.
    if (seek) {
        Log.e("IScrollerObserver", "iScrollerObserver2CountMoveEnd 跳转")
        iScrollerObserverPostSeekEvent()
    }
}


/**
 * Call this from the view's computeScroll. While the Scroller runs, each frame turns currX into a
 * move. Once currX reaches finalX, the value settles as on release.
 */
fun IScrollerObserver.iScrollerObserver2ComputeScroll(view: View) {
    if (iScrollerObserverScroller.computeScrollOffset()) {
        if (iScrollerObserverScroller.currX == iScrollerObserverScroller.finalX) {
            iScrollerObserverData.move = iScrollerObserverData.lastX - iScrollerObserverScroller.currX
            iScrollerObserver2CountMoveEnd(view)
            Log.e("IScrollerObserver", "iScrollerObserver2ComputeScroll 滚动计算结束")
        } else {
            val nowX = iScrollerObserverScroller.currX
            iScrollerObserverData.move = iScrollerObserverData.lastX - nowX
            iScrollerObserver2ChangeMoveAndValue(view)
            iScrollerObserverData.lastX = nowX
        }
    }
}
