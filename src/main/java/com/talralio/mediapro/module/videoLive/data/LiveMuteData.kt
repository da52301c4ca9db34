/*
 * Holds a live user's ids, name, icon, online state and a flag that defaults to true.
 */
package com.talralio.mediapro.module.videoLive.data

data class LiveMuteData(
    val liveId: Long,
    val userId: Long,
    val username: String,
    val icon: String?,
    val online: Boolean,
    var boolean: Boolean = true,
)
