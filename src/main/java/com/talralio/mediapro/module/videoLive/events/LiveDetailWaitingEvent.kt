/*
 * Holds only a live id; events with equal ids compare equal.
 */
package com.talralio.mediapro.module.videoLive.events

data class LiveDetailWaitingEvent(val id: Long)
