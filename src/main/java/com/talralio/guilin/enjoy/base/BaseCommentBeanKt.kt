/*
 * Stores comment data in a shared HashMap under two fixed keys and reads it back, pairing each
 * reader with a writer of the same name.
 */
@file:JvmName("BaseCommentBeanKt")

package com.talralio.guilin.enjoy.base

import com.talralio.guilin.enjoy.base.ankos.getArrayList

/**
 * 用来生成数据bean对象
 */


inline fun HashMap<String, Any?>.baseCommentList(): ArrayList<BaseCommentBean> {
    return getArrayList<BaseCommentBean>("__comment_list__")
}

/**
 * A null list leaves the map untouched and returns null; otherwise put returns the value
 * previously stored under the key.
 */
inline fun HashMap<String, Any?>.baseCommentList(list: ArrayList<BaseCommentBean>?): Any? {
    return if (list != null)
        put("__comment_list__", list)
    else
        null
}

inline fun HashMap<String, Any?>.baseCommentBean(): BaseCommentBean {
    // The non-null cast fails when the key is absent or holds null.
    return get("__comment_bean__") as BaseCommentBean
}

inline fun HashMap<String, Any?>.baseCommentBean(bean: BaseCommentBean?): Any? {
    return if (bean != null)
        put("__comment_bean__", bean)
    else
        null
}
