/*
 * Lists the options offered in the media edit row; text is each label's string resource id.
 * MediaEditOptionLayout picks which to show from its type, edit target and VideoEditUtil.option.
 */
package com.talralio.mediapro.module.news.video.widget.option

import com.talralio.mediapro.R

enum class MediaEditOptionENUM(val text: Int) {
    VIDEO(R.string.media_edit_classify_video),
    IMAGE(R.string.media_edit_classify_image),
    CAPTION(R.string.media_edit_classify_caption),
    SAVE(R.string.media_edit_save),
    RESET(R.string.media_edit_reset),
    DELETE(R.string.media_edit_delete),
    CANCEL(R.string.media_edit_cancel),
    VIDEO_ADD(R.string.media_edit_add_video),
    IMAGE_ADD(R.string.media_edit_add_image),
    CAPTION_ADD(R.string.media_edit_add_caption),
    ENTER_POINT(R.string.media_edit_entry_point),
    OUT_POINT(R.string.media_edit_out_point)
}
