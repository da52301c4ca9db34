/*
 * Pairs each footprint state with a label and a drawable, and getConvert flips between the two
 * states.
 */
package com.talralio.mediapro.module.scenic.enums

import com.talralio.mediapro.R

enum class FootprintENUM(val text: String, val iconId: Int) {
    Setup("footprint", R.drawable.scenic_icon_wented),
    Cancel("cancel", R.drawable.scenic_ic_went_gray);

    fun getConvert(): FootprintENUM = when (this) {
        Setup -> Cancel
        Cancel -> Setup
    }
}
