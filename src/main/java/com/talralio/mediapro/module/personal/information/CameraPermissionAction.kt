/*
 * Runs the fragment's permission check for camera and storage and passes OpenCameraAction as the
 * callback to open the camera.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.permission.toCheckPermissions

/**
 * Checks the camera permissions, then opens the camera.
 */
internal class CameraPermissionAction(
    private val fragment: PersonalInformationFragment,
    private val permissions: Array<String>
) : () -> Unit {

    override fun invoke() {
        // This checks the same array that PopupSelectAction used in its prompt, so both steps look
        // at both permissions.
        fragment.toCheckPermissions(
            permissions = permissions,
            isMust = false,
            callback = OpenCameraAction(
                fragment
            )
        )
    }
}
