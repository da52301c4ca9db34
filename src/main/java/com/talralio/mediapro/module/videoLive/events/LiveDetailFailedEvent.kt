/*
 * Holds only a live id; as a data class, events with equal ids are equal.
 */
package com.talralio.mediapro.module.videoLive.events

data class LiveDetailFailedEvent(val id: Long)
