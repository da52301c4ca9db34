/*
 * Names the two events the auto-video callback can receive.
 */
package com.talralio.guilin.enjoy.base.ankos

/**
 * 回调类型
 */
enum class RecyclerAuto {

    VIDEO_CLOSE,
    VIDEO_PLAY
}
