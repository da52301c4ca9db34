/*
 * Failure callback for the avatar upload. It ignores the key and result, and reloads into the
 * fragment's image button the picture of the user captured before the upload, with a gray
 * placeholder.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.glide.load
import com.alribex.library.network.api.core.KNetwork

/**
 * Restores the previous avatar when the upload fails.
 */
internal class UploadImageFailed(private val fragment: PersonalInformationFragment, private val user: UserVO) :
    (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        fragment.mImageButton.load(user.userPic, R.drawable.user_gray, true)
    }
}
