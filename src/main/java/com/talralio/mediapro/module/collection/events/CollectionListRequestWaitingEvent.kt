/*
 * Pairs a RequestStatusENUM value with a list of CollectionVO items, so both can be sent through
 * an event.
 */
package com.talralio.mediapro.module.collection.events

import com.talralio.mediapro.module.collection.data.CollectionVO
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM

data class CollectionListRequestWaitingEvent(
        val type: RequestStatusENUM,
        val list: List<CollectionVO>
)
