/*
 * Lists the frame rate choices for the setup selectors. Each value is a Float (60, 30, 25 or 15),
 * and iSelectItemTitleId returns the title resource.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class FrameRateENUM(val title: Int, val value: Float) : IKsySetupSelectItemVO {
    RATE_60(R.string.ksy_setup_frame_rate_60, 60F),
    RATE_30(R.string.ksy_setup_frame_rate_30, 30F),
    RATE_25(R.string.ksy_setup_frame_rate_25, 25F),
    RATE_15(R.string.ksy_setup_frame_rate_15, 15F);

    override var iSelectItemIsSelected = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
