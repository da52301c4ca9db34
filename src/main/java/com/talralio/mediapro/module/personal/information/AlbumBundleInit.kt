package com.talralio.mediapro.module.personal.information

import android.os.Bundle

/**
 * Limits the album selection to a single image.
 */
internal object AlbumBundleInit : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // A limit of 1 lets only one image be picked for the avatar.
        bundle.putInt("limit", 1)
    }
}
