/*
 * Handles the release_circle event for the circle-adding screen. It sends a Circle.AddCircle
 * request and, once that completes, closes the activity with RESULT_OK.
 */
package com.talralio.guilin.enjoy.circle

import android.app.Activity

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.alribex.library.events.KEvent

/**
 * 圈子添加
 */
class CircleAddFragmentMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("release_circle")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "release_circle" -> { // 发布圈子
                request("Circle.AddCircle") {
                    @Suppress("UNCHECKED_CAST")
                    withParams(param as HashMap<String, Any>)
                    onComplete {
                        fragment?.kActivity?.setResult(Activity.RESULT_OK)
                        fragment?.kActivity?.finish()
                    }
                }
            }
        }
    }
}
