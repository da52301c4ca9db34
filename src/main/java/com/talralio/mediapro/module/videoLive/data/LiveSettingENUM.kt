/*
 * Each switch state records whether it is on and whether it may be opened.
 */
package com.talralio.mediapro.module.videoLive.data

enum class LiveSettingENUM(
    var openable: Boolean,
    val opened: Boolean,
) {
    /**
     * 开
     */
    on(true, true),

    /**
     * 关，不可以打开
     */
    off1(false, false),

    /**
     * 关，不可以打开
     */
    off2(false, false),

    /**
     * 关，可以打开
     */
    off3(true, false),
}
