/*
 * Handles a successful avatar upload by reading the response as a UserVO, saving it with write(),
 * and loading its picture into the fragment's image button.
 */
package com.talralio.mediapro.module.personal.information

import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.beanAny
import com.alribex.library.glide.load
import com.alribex.library.network.api.core.KNetwork

internal class UploadImageCompletion(private val fragment: PersonalInformationFragment) : (KNetwork.Result) -> Unit {
    override fun invoke(result: KNetwork.Result) {
        // When beanAny yields null, nothing is saved and the image button keeps what it already
        // shows.
        val user = result.beanAny<UserVO>() ?: return
        Log.e("Information", "user: $user")
        user.write()
        fragment.mImageButton.load(user.userPic, R.drawable.user_gray, true)
    }
}
