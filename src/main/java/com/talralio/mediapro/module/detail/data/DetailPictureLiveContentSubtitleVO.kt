/*
 * Supplies the heading text for the picture-live content section from a string resource, read
 * through the application instance.
 */
package com.talralio.mediapro.module.detail.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailSubtitleVO

/**
 * 活动图片直播内容列表 子标题
 */
data class DetailPictureLiveContentSubtitleVO(val id: Long): IDetailSubtitleVO{
    /**
     * Looked up anew on each call rather than stored; id does not affect the result.
     */
    override fun getIDetailSubtitleSTR(): String
        = CApplication.self.getString(R.string.module_type_picture_live_content_title)
}
