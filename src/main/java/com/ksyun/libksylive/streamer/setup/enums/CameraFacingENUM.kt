/*
 * Defines the camera facing choices for the setup selectors. FRONT carries value 1 and BACK value
 * 0, and the selected flag sits on the shared constant.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class CameraFacingENUM(val title: Int, val value: Int) : IKsySetupSelectItemVO {
    FRONT(R.string.ksy_setup_text_front_camera, 1),
    BACK(R.string.ksy_setup_text_back_camera, 0);

    override var iSelectItemIsSelected = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
