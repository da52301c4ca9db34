/*
 * Describes one news classification column, possibly with child columns, and saves the whole tree
 * to the local database.
 */
package com.talralio.mediapro.module.news.making.data

import com.talralio.mediapro.core.ankos2021.step

data class NewsClassifyVO(
    val id: Long,
    val name: String,
    val parentId: Long,
    val type: String,
    val isStation: Boolean,
    val status: String,
    val updateTime: Long,
    val updateUserId: Long,
    val updateUsername: String,
    val description:String?,
    val childColumn:ArrayList<NewsClassifyVO>?,
    val roleIds:ArrayList<Long> = arrayListOf(),
){
    /**保存至数据库*/
    fun toSaveSQL(callback:()->Unit){
        val sql = NewsMakingClassifySQL(id, name, parentId, type, isStation, status, updateTime, updateUserId, updateUsername, description, roleIds)
        // Upserts by typeId, so saving the same id again updates the row. The children are saved
        // one after another only once this row finishes, and callback fires after the last child.
        sql.saveOrUpdateAsync("typeId = ?", id.toString()).listen {
            //对所有的子项进行保存
            (childColumn?: arrayListOf()).step(
                      { x,n,next ->n.toSaveSQL(next)  }
                    , { callback.invoke() })
        }
    }
}
