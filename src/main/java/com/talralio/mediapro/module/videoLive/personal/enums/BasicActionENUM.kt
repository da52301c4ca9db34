/*
 * Pairs create and edit with the string resources for their screen title, submit button and
 * in-progress label. Each action also carries its own request code.
 */
package com.talralio.mediapro.module.videoLive.personal.enums

import com.talralio.mediapro.R
import java.io.Serializable

enum class BasicActionENUM(
    val title: Int,
    val button: Int,
    val requesting: Int,
    val requestCode: Int,
) : Serializable {
    /**
     * The request codes 0x001 and 0x002 differ, so each action has a distinct code.
     */
    CREATE(
        title = R.string.video_live_title_create,
        button = R.string.video_live_create_submit,
        requesting = R.string.video_live_creating,
        requestCode = 0x001
    ),
    EDIT(
        title = R.string.video_live_title_edit,
        button = R.string.video_live_edit_submit,
        requesting = R.string.video_live_editing,
        requestCode = 0x002
    )
}
