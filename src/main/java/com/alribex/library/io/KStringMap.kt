/*
 * A string-to-string map whose add method turns values into text. Null values are skipped,
 * primitives and strings keep their toString form, and other objects become JSON.
 */
package com.alribex.library.io

import com.alribex.library.utils.KJsonUtils

class KStringMap : HashMap<String, String>() {

    // Primitives and strings are stored as text, anything else as JSON.
    fun add(key: String, value: Any?) {
        when {
            // A null value leaves any existing entry for the key unchanged.
            value == null -> {
                return
            }
            value is Int || value is String || value is Long || value is Short || value is Byte || value is Float || value is Double || value is Boolean || value is Char -> {
                put(key, value.toString())
                return
            }
            else -> put(key, KJsonUtils.toJson(value))
        }
    }
}
