/*
 * Three-argument callback that forwards the mirror, share and hide settings to
 * DataCenter.toSetSwitch for the live record held by the activity.
 */
package com.talralio.mediapro.module.videoLive.personal

import com.talralio.mediapro.module.videoLive.data.DataCenter
import com.talralio.mediapro.module.videoLive.data.LiveSettingENUM

internal class SwitchSettingsAction(
        private val activity: PushActivity
) : (
        LiveSettingENUM?,
        LiveSettingENUM?,
        LiveSettingENUM?
) -> Unit {

    override fun invoke(
            isMirror: LiveSettingENUM?,
            isShare: LiveSettingENUM?,
            isHide: LiveSettingENUM?
    ) {
        // Null settings are passed on unchanged, since this class does not check them.
        DataCenter.toSetSwitch(activity, activity.mLiveData.id,
                isMirror, isShare, isHide)
    }
}
