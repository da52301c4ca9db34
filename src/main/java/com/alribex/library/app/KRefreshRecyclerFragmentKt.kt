/*
 * Stores and reads a Serializable page value in a map under one fixed key. The setter skips null,
 * pageAny returns null when the value is absent, and page throws.
 */
@file:JvmName("KRefreshRecyclerFragmentKt")

package com.alribex.library.app

import java.io.Serializable

fun <T : Serializable> MutableMap<String, in Any>.page(value: T?) {
    if (value == null) return
    put("____page____", value)
}

fun <T : Serializable> Map<String, Any?>.page(): T {
    return pageAny<T>() ?: throw Error("没有找到分布数据")
}

fun <T : Serializable> Map<String, Any?>.pageAny(): T? {
    val any: Any? = get("____page____")
    return if (any is Serializable) {
        any as T
    } else {
        null
    }
}
