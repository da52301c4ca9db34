/*
 * Opens a live detail screen in two steps. onParseViewComplete reads the request bean from the
 * params, fetches the detail by its ID and passes the result to toInitializeTab inside the extra
 * map, and onCollectFragments reads it back from that map and hands it to the detail route as a
 * serializable argument. A failed fetch shows a toast and closes the screen.
 */
package com.talralio.mediapro.module.videoLive

import android.os.Bundle
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.app.IKNav
import java.io.Serializable

/**
 * 直播详情: hosts the live detail (APP.ROUTE.VIDEO_LIVE.DETAIL2023) for the list bean passed in
 * as serializable (CollectionVO, ModuleItemVO).
 */
class VideoLiveDetailActivity : CActivity() {

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // A missing bean, or one that does not implement IDetailRequestVO, finishes the screen
        // before any fetch is made.
        val requestVO = params.serializableAny<Serializable>() as? IDetailRequestVO ?: return finish()
        VideoLiveDetailVO.detail(this, requestVO.getIDetailRequestID()) { data ->
            if (data == null) {
                Toast.makeText(this, R.string.live_detail_failed, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                toInitializeTab(this, null, 0, true, hashMapOf<String, Any?>().apply { bean(data) })
            }
        }
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // With no bean in the extra map, no fragment is collected.
        val detail = extra.beanAny<Serializable>() ?: return
        collector.onCollect("APP.ROUTE.VIDEO_LIVE.DETAIL2023", Bundle().apply { serializableI(detail) })
    }
}
