package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet

import com.talralio.mediapro.module.news.video.vo.ImageVO

/**
 * Row of the image track: the cover, title and end-cut handle of BasicTrackUi for one image.
 */
class ImageTrackUi : BasicTrackUi<ImageVO> {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)
}
