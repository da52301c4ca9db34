/*
 * Converts objects to and from JSON strings with Gson and walks JSON array strings with org.json.
 * Most readers check the input with canUse first and give null, an empty list or just the end
 * callback when it is null or blank. The array readers skip elements whose text is "null", catch
 * JSONException by printing it, and keep what they gathered before the failure. Each call builds
 * its own Gson, so no state is shared.
 */
package com.alribex.library.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import java.lang.reflect.Type

object KJsonUtils {

    /**
     * True only for a non-null string with at least one non-whitespace character.
     */
    fun canUse(json: String?) = !(json.isNullOrEmpty() || json.isBlank())

    /**
     * Deep copy by round trip: null comes back as null, and anything else is read back as its
     * runtime class, so generic type arguments are not kept.
     */
    fun <T> copy(obj: T): T = Gson().toJson(obj).let {
        @Suppress("UNCHECKED_CAST")
        if (obj == null) obj else Gson().fromJson(it, (obj as Any)::class.java) as T
    }

    fun toJson(obj: Any?): String = Gson().toJson(obj)

    fun toJson(src: Any, typeOfSrc: Type
    ): String = Gson().toJson(src, typeOfSrc)

    inline fun <reified T> toT(json: String?): T? = if (!canUse(json)) {
        null
    } else {
        // T::class.java drops type arguments, so a T such as List<Foo> is read without Foo.
        Gson().fromJson(json, T::class.java)
    }

    /**
     * Unlike the reified form, this does not run the canUse check.
     */
    fun <T> toT(json: String?, cls: Class<T>) =
        Gson().fromJson<T>(json, cls)

    inline fun <reified T> toArrayList(json: String?) = ArrayList<T>().also { list ->
        if (!canUse(json)) return@also
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                // A nested object or array comes back as its JSON text, which toT parses in turn.
                val string = array.getString(i)
                if (string == "null" || string == null) {
                    continue
                }
                toT<T>(string)?.also {
                    list.add(it)
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught, so a Gson failure on one element reaches the caller.
            e.printStackTrace()
        }
    }

    fun toStringList(json: String?): ArrayList<String> = ArrayList<String>().also { list ->
        if (!canUse(json)) return@also
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                // Numbers and booleans are kept as their text, so [1,true] gives "1" and "true".
                val string = array.getString(i)
                if (string == "null" || string == null) {
                    continue
                }
                list.add(string)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun toMap(
        json: String
    ): Map<String, String> = Gson().fromJson(
        json,
        object : TypeToken<Map<String, String>>() {}.type
    )

    /**
     * end runs once on every path: after the early return, or in finally even when parsing or each
     * throws.
     */
    fun eachStringElement(json: String?, each: (String) -> Unit, end: (() -> Unit)? = null) {
        if (!canUse(json)) {
            end?.invoke()
            return
        }
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val string = array.getString(i)
                if (string == "null" || string == null) continue
                each(string)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            end?.invoke()
        }
    }

}
