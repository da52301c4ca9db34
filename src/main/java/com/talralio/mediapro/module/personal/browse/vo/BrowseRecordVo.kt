/*
 * Holds one browse-record entry as a Serializable data class. isCheck is the only var, so
 * selection can change while every other field stays fixed.
 */
package com.talralio.mediapro.module.personal.browse.vo

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import java.io.Serializable

/**
 * 浏览记录数据结构
 */
data class BrowseRecordVo(val id: String, //浏览记录id
                          val rootId: Long, //浏览的来源id
                          val rootType: ModuleTypeENUM?, //浏览来源的类型
                          val title: String?, //显示的标题
                          val description: String?, //显示的描述
                          val cover: FileSQL?, //封面
                          val time: Long, //浏览时间
                          val isEffective: Boolean, //是否有效
                          var isCheck: Boolean //是否选中

) :Serializable{
    /**
     * Prefers the cover URL passed through Url.cover, falls back to the raw source URL, and gives
     * null when there is no cover.
     */
    fun getCoverUrl(): String?{
        cover?.coverURL?.let { return Url.cover(it) }
        return cover?.sourceURL
    }
}
