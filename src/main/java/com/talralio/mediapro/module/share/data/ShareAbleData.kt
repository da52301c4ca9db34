/*
 * Holds the id, type, title, description and image of shareable content and derives its share web
 * address: live items use a live path, while all other types also append rootType.
 */
package com.talralio.mediapro.module.share.data

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

data class ShareAbleData(
    val id: Long,
    val type: ModuleTypeENUM,
    val title:String,
    val description:String?,
    val imageUrl:String?
){
    val iShareAbleWebURL:String get() = when(type){
        ModuleTypeENUM.live -> "${Url.USE_IP.host()}/MediaPro/live?id=$id"
        else -> "${Url.USE_IP.host()}/MediaPro/share?id=$id&rootType=$type"
    }
}
