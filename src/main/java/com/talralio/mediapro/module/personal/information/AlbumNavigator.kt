/*
 * Tells the navigator for the local album to launch from the fragment with IMG_REQUEST_CODE, so
 * the result comes back to that fragment.
 */
package com.talralio.mediapro.module.personal.information

import com.github.elrevex.krouter.api.core.KRouter

/**
 * Configures the navigator opening the local album activity.
 */
internal class AlbumNavigator(
    private val fragment: PersonalInformationFragment
) : (KRouter.Navigator) -> Unit {

    override fun invoke(navigator: KRouter.Navigator) {
        // The camera navigator uses the same code, so the fragment gets a result from either
        // source under one value.
        navigator.withRequestCode(fragment, PersonalInformationFragment.IMG_REQUEST_CODE)
    }
}
