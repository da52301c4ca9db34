/*
 * Lists the audio bitrate choices for the setup selectors, each pairing a title string resource
 * with a numeric value of 32, 48 or 64.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class AudioBitrateENUM(val title: Int, val value: Int) : IKsySetupSelectItemVO {
    RATE_32(R.string.ksy_setup_audio_code_rate_32, 32),
    RATE_48(R.string.ksy_setup_audio_code_rate_48, 48),
    RATE_64(R.string.ksy_setup_audio_code_rate_64, 64);

    override var iSelectItemIsSelected: Boolean = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
