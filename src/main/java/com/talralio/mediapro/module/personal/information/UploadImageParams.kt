/*
 * Fills the upload parameter map. It passes the user's id to long_ and passes a one-element list
 * holding the image file to list.
 */
package com.talralio.mediapro.module.personal.information

import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import java.io.File

internal class UploadImageParams(private val user: UserVO, private val file: File) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(user.id)
        params.list(mutableListOf(file))
    }
}
