package com.alribex.library.network.api.utils

import com.google.gson.Gson

/**
 * 这是一个用于转化将map中的value使用gson变成String的类
 */
class KStringMap : HashMap<String, String>() {
    /**
     * Null values are dropped and any existing entry under the key stays.
     */
    fun put(key: String, value: Any?) {
        if (value == null) {
            return
        }

        // Primitives and strings keep their toString form, e.g. 3 becomes "3"; anything else
        // becomes JSON, e.g. a list of 1 and 2 becomes "[1,2]".
        if (value is Int ||
            value is String ||
            value is Long ||
            value is Short ||
            value is Byte ||
            value is Float ||
            value is Double ||
            value is Boolean ||
            value is Char
        ) {
            super.put(key, value.toString())
        } else {
            super.put(key, Gson().toJson(value))
        }
    }

    /**
     * map[key] = value goes through put, so values of any type are converted the same way.
     */
    operator fun set(key: String, value: Any?) = put(key, value)
}
