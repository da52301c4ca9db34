/*
 * Calls the fragment's unbind routine with the loading, success and failure strings for WeChat and
 * a tag. Afterwards RefreshWeChatAction reloads the binding state from UserVO.localVO.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R

/**
 * Starts unbinding WeChat on the UI thread.
 */
internal class UnbindWeChatUiAction(
    private val fragment: PersonalInformationFragment
) : (PersonalInformationFragment) -> Unit {

    /**
     * The target argument is ignored; the work runs on the fragment held since construction.
     */
    override fun invoke(target: PersonalInformationFragment) {
        fragment.toUnbind(
            preKey = R.string.un_binding_wechat_loading,
            successKey = R.string.un_binding_wechat_success,
            failedKey = R.string.un_binding_wechat_failed,
            tag = "Personal.UnBinding.WeChat",
            action = RefreshWeChatAction(
                fragment
            )
        )
    }
}
