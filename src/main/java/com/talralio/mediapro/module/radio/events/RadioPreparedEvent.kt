/*
 * Data class holding only an id, so events with equal ids compare equal.
 */
package com.talralio.mediapro.module.radio.events

data class RadioPreparedEvent(
    val id: Long
)
