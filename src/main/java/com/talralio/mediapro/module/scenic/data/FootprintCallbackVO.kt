/*
 * Pairs an integer footprint with a private flag, exposed only through type as Setup or Cancel.
 */
package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.module.scenic.enums.FootprintENUM

/**
 * 足迹回调数据
 */
class FootprintCallbackVO(val footprint:Int,private val isFootprint:Boolean) {
    val type:FootprintENUM
        get() = if(isFootprint)FootprintENUM.Setup else FootprintENUM.Cancel
}
