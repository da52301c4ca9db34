/*
 * Data class wrapping one RadioDetailVO, so its equality follows that object's equals.
 */
package com.talralio.mediapro.module.radio.events

import com.talralio.mediapro.module.radio.data.RadioDetailVO

data class RadioDetailSuccessEvent(
    val data: RadioDetailVO
)//电台详细
