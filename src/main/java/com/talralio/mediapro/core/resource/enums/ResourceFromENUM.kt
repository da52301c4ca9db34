/*
 * Lists four places a resource can come from, local or library image or video, each giving its
 * string resource as a popup title.
 */
package com.talralio.mediapro.core.resource.enums

import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.IPopupVO

enum class ResourceFromENUM(private val title: Int) : IPopupVO {
    IMAGE_LOCAL(R.string.resource_local_image),
    IMAGE_LIB(R.string.resource_library_image),
    VIDEO_LOCAL(R.string.resource_local_video),
    VIDEO_LIB(R.string.resource_library_video);

    override fun getIPopupTitleId(): Int {
        return title
    }
}
