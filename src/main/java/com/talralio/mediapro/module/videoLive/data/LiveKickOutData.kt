/*
 * Pairs a live user's ids, name and icon with one mutable Boolean flag.
 */
package com.talralio.mediapro.module.videoLive.data

data class LiveKickOutData(
    val liveId: Long,
    val userId: Long,
    val username: String,
    val icon: String?,
    var boolean: Boolean,
)
