/*
 * Carries one news classification node with optional child columns, and saves the node and then
 * its descendants into local storage.
 */
package com.talralio.mediapro.module.news.making.vo

import com.talralio.mediapro.core.ankos2021.step

data class NewsClassifyVO(
    val id: Long, //主键
    val name: String,
    val parentId: Long,
    val type: String,  //栏目绑定类型
    val isStation: Boolean,  //是否站点
    val status: String, //状态
    val updateTime: Long,
    val updateUserId: Long,
    val updateUsername: String,
    val description: String?,

    val childColumn: ArrayList<NewsClassifyVO>? //子栏目
) {

    /**
     * Saves this node by matching typeId against id. Each child receives next as its callback, so
     * a child counts as done only after its subtree saves.
     */
    fun toSaveSQL(callback: () -> Unit) {
        // Only the scalar fields go into the row, and childColumn is not stored on it.
        NewsMakingClassifySQL(
            id,
            name,
            parentId,
            type,
            isStation,
            status,
            updateTime,
            updateUserId,
            updateUsername,
            description
        ).saveOrUpdateAsync("typeId = ?", id.toString())
            .listen {
                //开始保存 子数据
                step(childColumn ?: arrayListOf(),
                    { _, item, next ->
                        item.toSaveSQL(next)
                    }, {
                        callback()
                    })
            }
    }
}
