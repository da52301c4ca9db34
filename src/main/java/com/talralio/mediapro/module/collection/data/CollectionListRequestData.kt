/*
 * Holds the collection list's status, paging state and accumulated items, and merges each
 * successful response into them. A refresh clears the list before adding the new items, and a load
 * more appends them, so 10 stored items plus 8 new ones make 18.
 */
package com.talralio.mediapro.module.collection.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.widget.refresh.RefreshENUM

/**
 * 收藏列表请求相关数据
 */
data class CollectionListRequestData(var status: RequestStatusENUM,
                                     val page: CLoader.Page,
                                     val list: MutableList<CollectionVO>){
    /**
     * 请求成功
     */
     fun success(type:RefreshENUM, data:CollectionListVO) {
        status = RequestStatusENUM.SUCCESS
        page.setup(data.page)
        if (RefreshENUM.REFRESH == type) {
            list.clear()
        }
        list.addAll(data.collections)
    }
}
