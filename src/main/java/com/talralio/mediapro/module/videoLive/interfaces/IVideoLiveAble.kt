/*
 * Exposes a live id; the default 0 makes address requests skip the network.
 */
package com.talralio.mediapro.module.videoLive.interfaces

interface IVideoLiveAble {
    val iVideoLiveAbleID: Long
        get() = 0
}
