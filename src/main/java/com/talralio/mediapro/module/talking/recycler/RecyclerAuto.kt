/*
 * Actions the scroll logic passes to its callback: stop or start video.
 */
package com.talralio.mediapro.module.talking.recycler

enum class RecyclerAuto {
    VIDEO_CLOSE,
    VIDEO_PLAY,
}
