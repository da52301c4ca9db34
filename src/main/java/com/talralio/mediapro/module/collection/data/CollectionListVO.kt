/*
 * Wraps one response page. collections builds a new list on every access that keeps only items
 * whose isEffective is true, so 10 raw items with 3 not effective yield 7.
 */
package com.talralio.mediapro.module.collection.data

import com.talralio.mediapro.core.network.CLoader

/**
 * Describe: 收藏列表请求所需要的信息VO
 *
 */
data class CollectionListVO(private val list: ArrayList<CollectionVO>, val page: CLoader.Page) {
    //返回有效列表
    val collections: List<CollectionVO> get() {
        val collection = mutableListOf<CollectionVO>()
        list.forEach {
            if(it.isEffective){
                collection.add(it)
            }
        }
        return collection
    }
}
