/*
 * Declares the callbacks a breadcrumb UI fires when a tab is added, removed or made active.
 */
package com.alribex.library.widget2021.breadcrumb.interfaces

import com.alribex.library.widget2021.breadcrumb.vo.BreadcrumbTabVO

interface IBreadcrumbListener {
    fun iBreadcrumbUiOnTabAdded(tab: BreadcrumbTabVO)

    fun iBreadcrumbUiOnTabRemoved(tab: BreadcrumbTabVO)

    fun iBreadcrumbUiOnTabActivated(tab: BreadcrumbTabVO)
}
