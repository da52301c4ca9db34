/*
 * Holds a loaded page of talking items with top entries kept apart from the rest.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.core.network.CLoader

data class TalkingListData (
        val page : CLoader.Page,
        val topList : ArrayList<TalkingData>,
        val list : ArrayList<TalkingData>
) {
    val all : ArrayList<TalkingData>
    get() {
        // Builds a fresh list on every read, with top items placed before the rest.
        val temp = ArrayList<TalkingData>()
        temp.addAll(topList)
        temp.addAll(list)
        return temp
    }
}
