/*
 * Typed accessors that store a Serializable under one shared key in a Bundle or a HashMap, and an
 * IComment under a second HashMap key.
 */
package com.talralio.guilin.enjoy.common.comment.ankos

import android.os.Bundle

import com.talralio.guilin.enjoy.common.comment.bean.IComment

import java.io.Serializable

fun Bundle.serializable(): Serializable {
    return getSerializable("__serializable__")
}

fun Bundle.serializable(serializable: Serializable) {
    putSerializable("__serializable__", serializable)
}

fun HashMap<String, Any>.serializable(): Serializable? {
    val obj = get("__serializable__")
    if (obj is Serializable) {
        return obj
    }
    return null
}

/**
 * A null argument leaves the map untouched and returns null; otherwise this returns the value
 * previously stored under the key.
 */
fun HashMap<String, Any>.serializable(serializable: Serializable?): Any? {
    if (serializable != null) {
        return put("__serializable__", serializable)
    }
    return null
}

fun HashMap<String, Any>.iComment(): IComment {
    return get("__i_comment__") as IComment
}

fun HashMap<String, Any>.iComment(comment: IComment): Any? {
    return put("__i_comment__", comment)
}
