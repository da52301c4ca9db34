/*
 * Holds one moment-list response; getAll returns a new list with pinned moments ahead of normal
 * ones.
 */
package com.talralio.mediapro.module.talking.data

import com.talralio.mediapro.core.network.CLoader

data class MomentListVO(
    val page:CLoader.Page,
    val topList:ArrayList<MomentVO>,
    val list:ArrayList<MomentVO>
){
    fun getAll() = arrayListOf<MomentVO>().apply {
        addAll(topList)
        addAll(list)
    }
}
