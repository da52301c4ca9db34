/*
 * Carries the id of an advertisement whose detail request failed.
 */
package com.talralio.mediapro.module.advertise.events

data class AdvertiseDetailFailedEvent(
        val id:Long
)
