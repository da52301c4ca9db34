/*
 * Breadcrumb step for a folder, adapted to the breadcrumb widget's tab interface.
 */
package com.talralio.mediapro.module.material.data

import com.alribex.library.widget2021.breadcrumb.interfaces.IBreadcrumbTabVO
import java.io.Serializable

/**
 * Description: 面包屑VO
 */
data class CrumbsVO(
    val id: Long,
    val name: String,
    val libraryId: Long,
    val parentId: Long
): IBreadcrumbTabVO, Serializable {
    override val iBreadcrumbTabVoTitle: String get() = name

    /**
     * The tab data is the folder id, boxed as Any.
     */
    override val iBreadcrumbTabVoData: Any? get() = id
}
