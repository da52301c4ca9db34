/*
 * Lists the sources that can report a scroller update. Each source carries a drawable resource and
 * a string resource, which callers read from defResId and dialogTitleResId.
 */
package com.talralio.mediapro.module.news.video.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talralio.mediapro.R

enum class ScrollerObserverENUM(@DrawableRes val defResId: Int,@StringRes val dialogTitleResId:Int) {
    /**
     * Ruler and ClipUi pass 0 for both resources, so they have no real drawable or title. Any code
     * that reads these fields must not load 0 as a resource.
     */
    Ruler(0, 0),
    ClipUi(0, 0),
    Video(
        R.drawable.ic_video_edit_track_video,
        R.string.video_edit_dialog_video_title
    ),
    /**
     * VideoTrack reuses the same drawable and title as Video.
     */
    VideoTrack(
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
