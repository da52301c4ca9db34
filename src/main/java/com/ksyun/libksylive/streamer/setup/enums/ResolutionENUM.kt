/*
 * Defines four definition levels for the setup selectors, with values 0, 1, 3 and 4. So value
 * differs from the ordinal for the upper two: HIGH has ordinal 2 and value 3.
 */
package com.ksyun.libksylive.streamer.setup.enums

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

enum class ResolutionENUM(val title: Int, val value: Int) : IKsySetupSelectItemVO {
    DEFINITION_LOW(R.string.ksy_setup_low_definition, 0),
    DEFINITION_STD(R.string.ksy_setup_std_definition, 1),
    DEFINITION_HIGH(R.string.ksy_setup_high_definition, 3),
    DEFINITION_SUPER(R.string.ksy_setup_super_definition, 4);

    override var iSelectItemIsSelected = false

    override val iSelectItemTitleId: Int get() {
        return this.title
    }
}
