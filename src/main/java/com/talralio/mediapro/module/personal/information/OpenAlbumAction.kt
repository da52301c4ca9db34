/*
 * Opens the local album route with a bundle limited to one image and a navigator that sets the
 * fragment's image request code.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.toOpenActivity

/**
 * Opens the local album activity.
 */
internal class OpenAlbumAction(
    private val fragment: PersonalInformationFragment
) : () -> Unit {

    override fun invoke() {
        // If the fragment is detached, fragment.context is null, and that null goes straight to
        // toOpenActivity.
        fragment.toOpenActivity(
            route = "APP.ROUTE.LOCAL.ALBUM.ACTIVITY",
            init = AlbumBundleInit,
            navInit = AlbumNavigator(
                fragment
            ),
            context = fragment.context
        )
    }
}
