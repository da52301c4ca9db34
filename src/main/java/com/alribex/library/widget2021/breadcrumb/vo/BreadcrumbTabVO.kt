/*
 * A breadcrumb tab's text and payload; index and isCurrent sit outside equals, hashCode and copy.
 */
package com.alribex.library.widget2021.breadcrumb.vo

data class BreadcrumbTabVO(
    val content: String,
    val data: Any? = null,
) {
    var index = 0
    var isCurrent = false
}
