/*
 * Supplies the collapsing header view of a detail screen together with its height.
 */
package com.talralio.mediapro.module.detail.interfaces

import android.view.View

interface IDetailCollapseView {

    fun getIDetailCollapseView():View

    fun getIDetailCollapseViewHeight(): Int
}
