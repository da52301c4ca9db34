/*
 * No-argument action that passes UserVO.localVO to fragment.toUpdateEmail, reading the value when
 * invoked rather than when built.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.module.login.data.UserVO

internal class UpdateEmailLocalVoAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.toUpdateEmail(UserVO.localVO)
    }
}
