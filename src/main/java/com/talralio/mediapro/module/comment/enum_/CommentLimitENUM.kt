/*
 * Names three comment limit modes, each carrying a lowercase text key.
 */
package com.talralio.mediapro.module.comment.enum_

enum class CommentLimitENUM constructor(val text: String) {

    /**
     * 什么也没有
     */
    NOTHING("nothing"),

    /**
     * 数量
     */
    SIMPLE("simple"),

    /**
     * 查看全部
     */
    WHOLE("whole")
}
