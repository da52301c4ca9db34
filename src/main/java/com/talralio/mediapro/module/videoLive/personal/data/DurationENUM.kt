/*
 * Lists the live durations a spinner can offer, each pairing a length in milliseconds with a
 * string resource for its label. The spinner id reuses that duration, and getAll returns every
 * option except the leading placeholder.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos.ISpinnerVO

enum class DurationENUM(
    val time: Long,
    val title: Int
) : ISpinnerVO {

    PLACEHOLDER(0L, R.string.video_live_duration_placeholder),
    /**
     * Milliseconds: 30 * 60 * 1_000 gives 1,800,000 for half an hour.
     */
    HOUR_HALF(30 * 60 * 1_000L, R.string.video_live_duration_hour_half),
    HOUR_1(60 * 60 * 1_000L, R.string.video_live_duration_hour_1),
    HOUR_1_HALF(90 * 60 * 1_000L, R.string.video_live_duration_hour_1_half),
    HOUR_2(120 * 60 * 1_000L, R.string.video_live_duration_hour_2),
    HOUR_2_HALF(150 * 60 * 1_000L, R.string.video_live_duration_hour_2_half),
    HOUR_3(180 * 60 * 1_000L, R.string.video_live_duration_hour_3),
    HOUR_4(240 * 60 * 1_000L, R.string.video_live_duration_hour_4),
    HOUR_5(300 * 60 * 1_000L, R.string.video_live_duration_hour_5),
    HOUR_6(360 * 60 * 1_000L, R.string.video_live_duration_hour_6),
    HOUR_7(420 * 60 * 1_000L, R.string.video_live_duration_hour_7),
    HOUR_8(480 * 60 * 1_000L, R.string.video_live_duration_hour_8);

    /**
     * The label is looked up through the application on every read, not cached.
     */
    override val text: String get() {
        return CApplication.self.getString(title)
    }

    override var spinnerID: Long = time

    override var spinnerSTEP: Int = 0

    companion object {

        /**
         * 除占位项外的全部时长
         */
        public fun getAll(): Array<DurationENUM>{

            var denum = DurationENUM.values()
            var ds = arrayListOf<DurationENUM>(*denum)
            // values() keeps declaration order, so index 0 is PLACEHOLDER, and removing it leaves
            // the eleven real durations.
            ds.removeAt(0)
            return ds.toTypedArray()
        }

    }

}
