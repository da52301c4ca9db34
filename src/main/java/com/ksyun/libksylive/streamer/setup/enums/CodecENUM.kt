/*
 * Defines the codec choices for the setup selectors: H264 carries value 2 and H265 value 1, and
 * each exposes its title resource through iSelectItemTitleId.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class CodecENUM(val title: Int, val value: Int) : IKsySetupSelectItemVO {
    CODEC_H264(R.string.video_live_codec_h264, 2),
    CODEC_H265(R.string.video_live_codec_h265, 1);

    override var iSelectItemIsSelected: Boolean = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
