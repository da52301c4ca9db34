/*
 * Device platforms a choice can target, each with the string resource used as its title.
 */
package com.talralio.mediapro.module.videoLive.data

import androidx.annotation.StringRes
import com.talralio.mediapro.R

enum class DeviceTypeENUM(@StringRes val titleResId: Int) {
    all(R.string.device_all),
    android(R.string.device_android),
    ios(R.string.device_ios),
    web(R.string.device_web);
}
