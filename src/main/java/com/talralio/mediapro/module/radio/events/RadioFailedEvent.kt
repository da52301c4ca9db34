/*
 * Pairs an id with an Int toast value, and equality compares both fields.
 */
package com.talralio.mediapro.module.radio.events

data class RadioFailedEvent(
    val id: Long,
    val toast: Int
)
