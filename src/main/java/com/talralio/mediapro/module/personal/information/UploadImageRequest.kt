/*
 * Builds the avatar upload call on a CNetwork.Helper. UploadImageParams supplies the id and file,
 * and the failure and completion handlers both reload the fragment's image button before request()
 * sends the call.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.core.network.CNetwork
import com.talralio.mediapro.module.login.data.UserVO
import java.io.File

internal class UploadImageRequest(private val user: UserVO, private val file: File, private val fragment: PersonalInformationFragment) :
    (CNetwork.Helper) -> Unit {
    override fun invoke(helper: CNetwork.Helper) {
        helper.params(UploadImageParams(user, file))
            .failed(UploadImageFailed(fragment, user))
            .completion(UploadImageCompletion(fragment))
            .request()
    }
}
