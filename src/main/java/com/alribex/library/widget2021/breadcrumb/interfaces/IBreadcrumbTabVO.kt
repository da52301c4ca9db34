/*
 * Read-only contract for a breadcrumb tab: a display title plus an optional attached payload.
 */
package com.alribex.library.widget2021.breadcrumb.interfaces

interface IBreadcrumbTabVO {
    val iBreadcrumbTabVoTitle: String
    val iBreadcrumbTabVoData: Any?
}
