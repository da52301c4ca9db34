/*
 * Describes an item that can be shared: title, id and module type are required, while image URL
 * and text default to null.
 */
package com.talralio.mediapro.module.content.interfaces

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

interface IShareAble: Serializable {
    val iShareAbleImgURL: String? get() = null
    val iShareAbleText: String? get() = null
    val iShareAbleTitle: String
    val iShareAbleId: Long
    val iShareAbleTypeENUM: ModuleTypeENUM
}
