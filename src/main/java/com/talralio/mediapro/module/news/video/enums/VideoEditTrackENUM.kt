/*
 * Lists the kinds of track on the video edit timeline, each paired with a drawable resource and a
 * string resource for its dialog title.
 */
package com.talralio.mediapro.module.news.video.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talralio.mediapro.R

enum class VideoEditTrackENUM(@DrawableRes val defResId: Int,@StringRes val dialogTitleResId:Int) {
    /**
     * Ruler and ClipUi carry 0 for both resources, so callers must skip resource lookup for them.
     */
    Ruler(0, 0),
    ClipUi(0, 0),
    Video(
        R.drawable.ic_video_edit_track_video,
        R.string.video_edit_dialog_video_title
    ),
    Image(
        R.drawable.ic_video_edit_track_img,
        R.string.video_edit_dialog_image_title
    ),
    Caption(
        R.drawable.ic_video_edit_track_text,
        R.string.video_edit_dialog_caption_title
    );
}
