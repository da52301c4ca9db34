/*
 * Lists the two video bitrate choices, 800 and 1000, each mapping a title string resource to its
 * numeric value for the setup selectors.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class VideoBitrateENUM(val title: Int, val value: Int) : IKsySetupSelectItemVO {
    RATE_800(R.string.ksy_setup_code_rate_800, 800),
    RATE_1000(R.string.ksy_setup_code_rate_1000, 1000);

    override var iSelectItemIsSelected: Boolean = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
