/*
 * Carries the id of an advertisement whose detail is awaited.
 */
package com.talralio.mediapro.module.advertise.events

data class AdvertiseDetailWaitingEvent(
        val id:Long
)
