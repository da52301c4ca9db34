/*
 * Turns the avatar source picked in the popup into a permission prompt. The chain then runs
 * through the PermissionAction class and the Open action class to the album or camera activity.
 */
package com.talralio.mediapro.module.personal.information

import android.Manifest
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.utils.CPopup

/**
 * Handles the avatar source chosen in the popup.
 */
internal class PopupSelectAction(
    private val fragment: PersonalInformationFragment
) : (CPopup) -> Unit {

    override fun invoke(item: CPopup) {
        // Only FromImage and FromCamera lead anywhere; any other CPopup value falls into the empty
        // else branch and nothing happens.
        when (item) {
            CPopup.FromImage -> {
                // Each branch makes its array once and gives it to both the prompt and the
                // callback, so the later check looks at exactly the permissions the user was asked
                // about.
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // If the fragment has no context, the safe call skips the prompt and the album
                // never opens.
                fragment.context?.permission(
                    message = R.string.permission_information_select_file,
                    permissions = permissions,
                    callback = AlbumPermissionAction(
                        fragment,
                        permissions
                    )
                )
            }

            CPopup.FromCamera -> {
                // The camera path asks for storage as well as camera access.
                val permissions = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                fragment.context?.permission(
                    message = R.string.permission_information_use_camera,
                    permissions = permissions,
                    callback = CameraPermissionAction(
                        fragment,
                        permissions
                    )
                )
            }

            else -> {
            }
        }
    }
}
