/*
 * Gives each live-stream state a display string and color resource, and converts it to and from
 * two other status types: the player's KSYVideoLiveStatus and ContentStatusENUM. The instance
 * convert() maps to a player status, and the companion overloads map back. Round trips lose
 * detail: wating and waiting both become WAITING, which comes back as waiting. Review-type entries
 * such as pending become UNKNOWN and come back as unknown.
 */
package com.talralio.mediapro.module.videoLive.enums

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus

/**
 * Each entry pairs a string and a color resource. wating/waiting and cancelled/concelled share
 * both, so the UI shows each pair the same way.
 */
enum class LiveSTATUS(@StringRes val text: Int, @ColorRes val color: Int) {
    end(R.string.live_status_text_end, R.color.news_status_complete),
    running(R.string.live_status_text_running, R.color.news_status_running),
    wating(R.string.live_status_text_waiting, R.color.news_status_waiting),
    waiting(R.string.live_status_text_waiting, R.color.news_status_waiting),
    /**
     * suspended has its own text but reuses the waiting color.
     */
    suspended(R.string.live_status_text_suspended, R.color.news_status_waiting),
    editing(R.string.live_status_text_editing, R.color.news_status_editing),
    pending(R.string.live_status_text_pending, R.color.news_status_pending),
    rejected(R.string.live_status_text_rejected, R.color.news_status_rejected),
    cancelled(R.string.live_status_text_cancelled, R.color.news_status_cancelled),
    concelled(R.string.live_status_text_cancelled, R.color.news_status_cancelled),
    systemRejected(R.string.live_status_text_systemRejected, R.color.news_status_system_rejected),
    timeout(R.string.live_status_text_timeout, R.color.news_status_timeout),
    delete(R.string.live_status_text_delete, R.color.news_status_delete),

    /**
     *   流状态：
    WAITING：直播等待中
    RUNNING：直播进行中
    VIOLATION：违规视频
    COMPLETE：直播结束
     */
    violation(R.string.live_status_text_violation, R.color.news_status_abnormal),

    /**
     * 未知
     */
    unknown(R.string.news_status_unknown, R.color.news_status_unknown),
    ;


    /**
     * Only five entries have a player counterpart. All the rest, including editing, pending,
     * rejected and unknown, map to UNKNOWN.
     */
    fun convert(): KSYVideoLiveStatus {
        return when (this) {
            running -> KSYVideoLiveStatus.RUNNING
            end -> KSYVideoLiveStatus.COMPLETE
            wating, waiting -> KSYVideoLiveStatus.WAITING
            violation -> KSYVideoLiveStatus.VIOLATION
            suspended -> KSYVideoLiveStatus.SUSPENDED

            else -> KSYVideoLiveStatus.UNKNOWN
        }
    }

    companion object {
        /**
         * Content statuses not listed here become unknown. Both cancelled spellings collapse to
         * cancelled, so this overload never returns concelled.
         */
        fun convert(status: ContentStatusENUM): LiveSTATUS {
            return when (status) {
                ContentStatusENUM.editing -> editing
                ContentStatusENUM.pending -> pending
                ContentStatusENUM.rejected -> rejected
                ContentStatusENUM.cancelled, ContentStatusENUM.concelled -> cancelled
                ContentStatusENUM.systemRejected -> systemRejected
                ContentStatusENUM.timeout -> timeout
                ContentStatusENUM.delete -> delete

                else -> unknown
            }
        }

        /**
         * This when has no else branch, so every KSYVideoLiveStatus value must be listed. A new
         * value there stops compilation until it is mapped. WAITING yields waiting, never wating.
         */
        fun convert(status: KSYVideoLiveStatus): LiveSTATUS {
            return when (status) {
                KSYVideoLiveStatus.RUNNING -> running
                KSYVideoLiveStatus.COMPLETE -> end
                KSYVideoLiveStatus.WAITING -> waiting
                KSYVideoLiveStatus.VIOLATION -> violation
                KSYVideoLiveStatus.SUSPENDED -> suspended
                KSYVideoLiveStatus.UNKNOWN -> unknown
            }
        }
    }

}
