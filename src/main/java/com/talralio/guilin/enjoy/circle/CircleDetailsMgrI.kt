/*
 * Loads the single circle shown by CircleDetailsFragment, both when its view is first ready and on
 * each refresh. Both paths read the circle id from the fragment params and skip the request when
 * it is missing. The response is parsed into one Circle and handed to the list as a one-element
 * Refresh.
 */
package com.talralio.guilin.enjoy.circle

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.anko.circleId
import com.talralio.guilin.enjoy.circle.been.Circle
import com.alribex.library.events.KEvent

/**
 * 圈子评论查询
 */
class CircleDetailsMgrI : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val theV = theView() as CircleDetailsFragment?
        val circleId = theV?.params?.circleId()  // 获取圈子的id
        if (circleId != null) {
            requestCircle(circleId, RequestState.Refresh)
        }
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        val theV = theView() as CircleDetailsFragment?
        val circleId = theV?.params?.circleId()
        if (circleId != null) {
            requestCircle(circleId, RequestState.Refresh)
        }
    }

    private fun requestCircle(circleId: Long, state: RequestState) {
        request("Circle.ShowOnlyCircle") {
            withParams { circleId(circleId) }
            onComplete {
                val circle = circle(it)
                val datas = ArrayList<Circle>()
                datas.add(circle)
                // The view is looked up again on completion; if it is null by then, the result is
                // dropped.
                val theV = theView() as CircleDetailsFragment?
                theV?.changeList(state, datas)
            }
        }
    }
}
