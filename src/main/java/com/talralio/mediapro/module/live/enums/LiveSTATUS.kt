/*
 * Defines the status a live session can have, and pairs each status with the Android string
 * resource used to display it.
 */
package com.talralio.mediapro.module.live.enums

import com.talralio.mediapro.R

/**
 * text is a string resource id rather than the text itself, so a Context must resolve it before
 * display.
 */
enum class LiveSTATUS(val text: Int) {
    /** 直播结束  */
    end(R.string.picture_live_status_text_end),
    /** 直播中  */
    running(R.string.picture_live_status_text_running),
    /** 等待中  */
    wating(R.string.picture_live_status_text_waiting),
    /**
     * Uses the same text resource as wating, so both constants show the same waiting label.
     */
    waiting(R.string.picture_live_status_text_waiting),
    /** 编辑中  */
    editing(R.string.picture_live_status_text_editing),
    /** 待审核  */
    pending(R.string.picture_live_status_text_pending),
    /** 已拒绝  */
    rejected(R.string.picture_live_status_text_rejected),
    /** 已取消  */
    cancelled(R.string.picture_live_status_text_cancelled),
    /** 已拒绝(系统操作)  */
    systemRejected(R.string.picture_live_status_text_systemRejected),
    /** 直播超时  */
    timeout(R.string.picture_live_status_text_timeout),
    /** 待删除  */
    delete(R.string.picture_live_status_text_delete),
    /** 违规  */
    violation(R.string.picture_live_status_text_violation)
}
