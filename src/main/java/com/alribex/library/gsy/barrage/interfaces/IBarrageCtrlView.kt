/*
 * Declares a single callback that receives a barrage target view so that view can be reset.
 */
package com.alribex.library.gsy.barrage.interfaces

interface IBarrageCtrlView {

    fun iBarrageCtrlResetView(view: IBarrageTargetView)
}
