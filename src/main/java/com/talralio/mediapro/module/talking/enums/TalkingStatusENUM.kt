/*
 * Lists talking statuses, each tied to a title string, a statistic label string and a color
 * resource.
 */
package com.talralio.mediapro.module.talking.enums

import com.talralio.mediapro.R

/**
 * Statistics code matches status strings against these constant names, so renaming one, concelled
 * included, stops its counts from producing a label.
 */
enum class TalkingStatusENUM(val titleResId: Int, val labelResId: Int, val colorResId: Int) {
    /**
     * editing has a label, but the statistics summary never selects it.
     */
    editing(R.string.talking_status_editing_text, R.string.talking_statistic_editing_text, R.color.app_black),
    pending(R.string.talking_status_pending_text, R.string.talking_statistic_pending_text, R.color.app_orange),
    enable(R.string.talking_status_enable_text, R.string.talking_statistic_enable_text, R.color.app_green),
    disable(R.string.talking_status_disable_text, R.string.talking_statistic_disable_text, R.color.app_red),
    systemRejected(R.string.talking_status_system_rejected_text, R.string.talking_statistic_system_rejected_text, R.color.app_red),
    rejected(R.string.talking_status_rejected_text, R.string.talking_statistic_rejected_text, R.color.app_red),
    concelled(R.string.talking_status_concelled_text, R.string.talking_statistic_concelled_text, R.color.app_gray),
    timeout(R.string.talking_status_timeout_text, R.string.talking_statistic_timeout_text, R.color.app_red)
}
