package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

/**
 * The title resource is held in text, not title. iSelectItemTitleId returns it.
 */
enum class ScreenStyleENUM(val text: Int, val value: Int) : IKsySetupSelectItemVO {
    LANDSCAPE(R.string.ksy_setup_text_screen_horizontal, 0),
    PORTRAIT(R.string.ksy_setup_text_screen_vertical, 1);

    override var iSelectItemIsSelected = false

    override val iSelectItemTitleId: Int get() {
        return this.text
    }
}
