package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.toOpenActivity

/**
 * Opens the camera activity.
 */
internal class OpenCameraAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {

    override fun invoke() {
        // EmptyBundleInit adds no extras; only CameraNavigator sets the type and request code.
        fragment.toOpenActivity(
            activityPath = "APP.ROUTE.CAMERA.ACTIVITY",
            init = EmptyBundleInit,
            navigatorInit = CameraNavigator(
                fragment
            ),
            context = fragment.context
        )
    }
}
