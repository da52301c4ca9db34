/*
 * Holds one content item with a numeric type tag and offers a sentinel empty instance; isEmpty
 * checks only the type, so any bean built with TYPE_EMPTY counts as empty whatever its other
 * fields hold.
 */
package com.talralio.guilin.enjoy.common.content.bean

import java.io.Serializable

data class ContentBean(val type: Int,
                       val readerKey: String,
                       val globalKey: String,
                       val beanKey: Long,
                       val title: String,
                       val videoUrl: String?,
                       val time: String) : Serializable {
    companion object {
        /**
         * 空内容
         */
        const val TYPE_EMPTY = Int.MIN_VALUE
        /**
         * 文本内容
         */
        const val TYPE_TEXT = 1
        /**
         * 图片内容
         */
        const val TYPE_IMAGE = 2
        /**
         * 视频内容
         */
        const val TYPE_VIDEO = 3

        fun empty(): ContentBean {
            // The sentinel fills every string, including the nullable videoUrl, with the literal
            // text "null", so callers should test isEmpty rather than null.
            return ContentBean(TYPE_EMPTY,"null","null",Long.MIN_VALUE,"null","null","null")
        }
    }

    fun isEmpty(): Boolean {
        return type == TYPE_EMPTY
    }
}
