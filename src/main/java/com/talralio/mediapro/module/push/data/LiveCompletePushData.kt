/*
 * A push payload that carries only the ID of a finished live.
 */
package com.talralio.mediapro.module.push.data

data class LiveCompletePushData(
    val liveId: Long
)
