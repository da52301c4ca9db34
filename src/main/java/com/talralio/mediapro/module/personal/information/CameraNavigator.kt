/*
 * Sets up the camera launch by passing "type" as 0 and the shared image request code, tied to the
 * fragment.
 */
package com.talralio.mediapro.module.personal.information

import com.github.elrevex.krouter.api.core.KRouter

/**
 * Configures the navigator opening the camera activity.
 */
internal class CameraNavigator(
    private val fragment: PersonalInformationFragment
) : (KRouter.Navigator) -> Unit {

    override fun invoke(navigator: KRouter.Navigator) {
        navigator.withInt("type", 0)
        // This is the same code the album navigator uses, so the fragment gets a result from
        // either source under one value.
        navigator.withRequestCode(fragment, PersonalInformationFragment.IMG_REQUEST_CODE)
    }
}
