/*
 * Runs the fragment's permission check for the given permissions and passes OpenAlbumAction as the
 * callback to open the album.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.permission.toCheckPermissions

/**
 * Checks the storage permission, then opens the local album.
 */
internal class AlbumPermissionAction(
    private val fragment: PersonalInformationFragment,
    private val permissions: Array<String>
) : () -> Unit {

    override fun invoke() {
        // The same array that PopupSelectAction showed in its prompt is checked here, so both
        // steps cover the same permission set.
        fragment.toCheckPermissions(
            permissions = permissions,
            isMust = false,
            callback = OpenAlbumAction(
                fragment
            )
        )
    }
}
