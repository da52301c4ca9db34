/*
 * Pairs a count with a status name and turns the pair into a localized summary, using that
 * status's statistic string resource.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.talking.enums.TalkingStatusENUM

data class TalkingStatisticsData (
        val num : Int,
        val status : String
) {
    val describe: String?
        get() {
            // A zero count gives null before the status is checked, so empty categories yield no
            // text; editing and any unknown status name also give null.
            return when {
                num == 0 -> null
                // Each label is formatted with num as its argument, e.g. num 3 with status
                // "pending" fills the pending label with 3.
                status == TalkingStatusENUM.pending.name -> CApplication.self.getString(TalkingStatusENUM.pending.labelResId, num)
                status == TalkingStatusENUM.enable.name -> CApplication.self.getString(TalkingStatusENUM.enable.labelResId, num)
                status == TalkingStatusENUM.disable.name -> CApplication.self.getString(TalkingStatusENUM.disable.labelResId, num)
                status == TalkingStatusENUM.systemRejected.name -> CApplication.self.getString(TalkingStatusENUM.systemRejected.labelResId, num)
                status == TalkingStatusENUM.rejected.name -> CApplication.self.getString(TalkingStatusENUM.rejected.labelResId, num)
                status == TalkingStatusENUM.concelled.name -> CApplication.self.getString(TalkingStatusENUM.concelled.labelResId, num)
                status == TalkingStatusENUM.timeout.name -> CApplication.self.getString(TalkingStatusENUM.timeout.labelResId, num)
                else -> null
            }
        }
}
