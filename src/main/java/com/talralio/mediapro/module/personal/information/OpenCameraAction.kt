/*
 * Opens the camera route with an empty bundle and a navigator that sets type 0 and the fragment's
 * image request code.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.toOpenActivity

/**
 * Opens the camera activity.
 */
internal class OpenCameraAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {

    override fun invoke() {
        // As with the album, fragment.context is passed as is and may be null if the fragment is
        // detached.
        fragment.toOpenActivity(
            route = "APP.ROUTE.CAMERA.ACTIVITY",
            init = EmptyBundleInit,
            navInit = CameraNavigator(
                fragment
            ),
            context = fragment.context
        )
    }
}
