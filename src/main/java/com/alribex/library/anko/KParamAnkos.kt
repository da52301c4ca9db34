/*
 * Stores and reads typed values in a shared String-keyed parameter map under fixed reserved keys
 * such as "__int__" or "__bean_i__", so one side fills the map and another reads it back without
 * sharing key strings. Each slot has a writer that puts the value and a reader that casts it back.
 * Readers either fall back to a fixed default, throw Error when the slot is empty or of another
 * type, or (the Any/Def variants) return null or a caller default. Suffixes I, II, III, 4 to 7
 * select independent slots, so a writer and reader match only when their suffixes match.
 */
package com.alribex.library.anko

import android.os.Bundle

import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

//<editor-fold desc="URL">
fun Map<String, Any?>.message(): String = get("__message__") as? String ?: "no message"
/**
 * A null message writes nothing, so an earlier message survives. The `in Any` receiver also
 * accepts a MutableMap<String, Any>, unlike the Any?-only writers further down.
 */
fun MutableMap<String, in Any>.message(message: String?) = message?.let { put("__message__", it) }

/**
 * Falls back to an empty Headers from headersOf(), so callers can iterate the result without a
 * null check.
 */
fun Map<String, Any?>.headers(): Headers = get("__headers__") as? Headers ?: headersOf()
fun MutableMap<String, in Any>.headers(headers: Headers?) = headers?.let { put("__headers__", it) }

/**
 * An empty stored result and a missing one both read as "".
 */
fun Map<String, Any?>.result(): String = get("__result__") as? String ?: ""
fun MutableMap<String, in Any>.result(rlt: String?) = rlt?.let { put("__result__", it) }

/**
 * When nothing is stored, this returns an empty response (code 0, no body) rather than throwing.
 */
fun Map<String, Any?>.response(): Response = get("__response__") as? Response ?: Response.Builder()
        .request(Request.Builder().url("http://localhost/").build()).protocol(Protocol.HTTP_1_1).code(0).message("").build()
fun MutableMap<String, in Any>.response(response: Response?) = response?.let { put("__response__", it) }

/**
 * -1 means no code is stored. A "__code__" holding 200L also reads as -1, because `as? Int`
 * rejects a boxed Long.
 */
fun Map<String, Any?>.code(): Int = get("__code__") as? Int ?: -1
/**
 * Takes a non-null Int and always overwrites the slot.
 */
fun MutableMap<String, in Any>.code(code: Int) = put("__code__", code)
//</editor-fold>

//<editor-fold desc="Fragment">
fun Map<String, Any?>.hidden(): Boolean = get("__fragment_hidden__") as Boolean
/**
 * The reader above uses a plain `as Boolean` cast, so unlike the other readers it throws if this
 * flag was never written.
 */
fun MutableMap<String, in Any>.hidden(value: Boolean) = put("__fragment_hidden__", value)
//</editor-fold>

fun MutableMap<String, in Any>.index(indexVal: Int) = put("__index__", indexVal)
/**
 * An unset index reads as 0, the same as a stored index of 0.
 */
fun Map<String, Any?>.index(): Int = get("__index__") as? Int ?: 0

/**
 * Bundle counterpart of the map index slot under the same "__index__" key. The reader below gets
 * its 0 default from getInt's default argument.
 */
fun Bundle.index(indexVal: Int): Any = putInt("__index__", indexVal)
fun Bundle.index(): Int = getInt("__index__", 0)

//<editor-fold desc="字符串">
fun MutableMap<String, Any?>.string(value: String?) { value?.let { put("__string__", it) } }
/**
 * Throws Error naming the key when the slot is empty or holds a non-String. stringAny returns null
 * instead.
 */
fun Map<String, Any?>.string(): String = get("__string__") as? String ?: throw Error("找不到 [__string__] 对应的字符串")
fun Map<String, Any?>.stringAny(): String? = get("__string__") as? String;

/**
 * This is a separate slot, so writing stringI never changes what string() returns. The same holds
 * for every suffixed slot below.
 */
fun MutableMap<String, Any?>.stringI(value: String?) { value?.let { put("__string_i__", it) } }
fun Map<String, Any?>.stringI(): String = get("__string_i__") as? String ?: throw Error("找不到 [__string_i__] 对应的字符串")
fun Map<String, Any?>.stringAnyI(): String? = get("__string_i__") as? String;

fun MutableMap<String, Any?>.stringII(value: String?) { value?.let { put("__string_ii__", it) } }
fun Map<String, Any?>.stringII(): String = get("__string_ii__") as? String ?: throw Error("找不到 [__string_ii__] 对应的字符串")
fun Map<String, Any?>.stringAnyII(): String? = get("__string_ii__") as? String;

fun MutableMap<String, Any?>.stringIII(value: String?) { value?.let { put("__string_iii__", it) } }
fun Map<String, Any?>.stringIII(): String = get("__string_iii__") as? String ?: throw Error("找不到 [__string_iii__] 对应的字符串")
fun Map<String, Any?>.stringAnyIII(): String? = get("__string_iii__") as? String;

fun MutableMap<String, Any?>.string4(value: String?) { value?.let { put("__string_4__", it) } }
fun Map<String, Any?>.string4(): String = get("__string_4__") as? String ?: throw Error("找不到 [__string_4__] 对应的字符串")
fun Map<String, Any?>.stringAny4(): String? = get("__string_4__") as? String;

fun MutableMap<String, Any?>.string5(value: String?) { value?.let { put("__string_5__", it) } }
fun Map<String, Any?>.string5(): String = get("__string_5__") as? String ?: throw Error("找不到 [__string_5__] 对应的字符串")
fun Map<String, Any?>.stringAny5(): String? = get("__string_5__") as? String;

fun MutableMap<String, Any?>.string6(value: String?) { value?.let { put("__string_6__", it) } }
fun Map<String, Any?>.string6(): String = get("__string_6__") as? String ?: throw Error("找不到 [__string_6__] 对应的字符串")
fun Map<String, Any?>.stringAny6(): String? = get("__string_6__") as? String;

fun MutableMap<String, Any?>.string7(value: String?) { value?.let { put("__string_7__", it) } }
fun Map<String, Any?>.string7(): String = get("__string_7__") as? String ?: throw Error("找不到 [__string_7__] 对应的字符串")
fun Map<String, Any?>.stringAny7(): String? = get("__string_7__") as? String;
//</editor-fold>

//<editor-fold desc="int">
fun MutableMap<String, in Any>.int(value: Int?) { value?.let { put("__int__", it) } }
/**
 * Only a boxed Int matches here. After put("__int__", 5L), int() throws and intAny() returns null.
 */
fun Map<String, Any?>.int(): Int = get("__int__") as? Int ?: throw Error("找不到 [__int__] 对应的Int对象")
fun Map<String, Any?>.intAny(): Int? = get("__int__") as? Int;

/**
 * The suffixed int writers need a MutableMap<String, Any?> receiver, unlike int(value) above.
 */
fun MutableMap<String, Any?>.intI(value: Int?) { value?.let { put("__int_i__", it) } }
fun Map<String, Any?>.intI(): Int = get("__int_i__") as? Int ?: throw Error("找不到 [__int_i__] 对应的Int对象")
fun Map<String, Any?>.intAnyI(): Int? = get("__int_i__") as? Int;

fun MutableMap<String, Any?>.intII(value: Int?) { value?.let { put("__int_ii__", it) } }
fun Map<String, Any?>.intII(): Int = get("__int_ii__") as? Int ?: throw Error("找不到 [__int_ii__] 对应的Int对象")
fun Map<String, Any?>.intAnyII(): Int? = get("__int_ii__") as? Int;

fun MutableMap<String, Any?>.intIII(value: Int?) { value?.let { put("__int_iii__", it) } }
fun Map<String, Any?>.intIII(): Int = get("__int_iii__") as? Int ?: throw Error("找不到 [__int_iii__] 对应的Int对象")
fun Map<String, Any?>.intAnyIII(): Int? = get("__int_iii__") as? Int;
//</editor-fold>

//<editor-fold desc="long">
fun MutableMap<String, Any?>.long(value: Long?) { value?.let { put("__long__", it) } }
/**
 * A value stored as the Int 7 does not read here. It must have been written as a Long, such as 7L.
 */
fun Map<String, Any?>.long(): Long = get("__long__") as? Long ?: throw Error("找不到 [__long__] 对应的Long对象")
fun Map<String, Any?>.longAny(): Long? = get("__long__") as? Long;

fun MutableMap<String, Any?>.longI(value: Long?) { value?.let { put("__long_i__", it) } }
fun Map<String, Any?>.longI(): Long = get("__long_i__") as? Long ?: throw Error("找不到 [__long_i__] 对应的Long对象")
fun Map<String, Any?>.longAnyI(): Long? = get("__long_i__") as? Long;

fun MutableMap<String, Any?>.longII(value: Long?) { value?.let { put("__long_ii__", it) } }
fun Map<String, Any?>.longII(): Long = get("__long_ii__") as? Long ?: throw Error("找不到 [__long_ii__] 对应的Long对象")
fun Map<String, Any?>.longAnyII(): Long? = get("__long_ii__") as? Long;

fun MutableMap<String, Any?>.longIII(value: Long?) { value?.let { put("__long_iii__", it) } }
fun Map<String, Any?>.longIII(): Long = get("__long_iii__") as? Long ?: throw Error("找不到 [__long_iii__] 对应的Long对象")
fun Map<String, Any?>.longAnyIII(): Long? = get("__long_iii__") as? Long;
//</editor-fold>

//<editor-fold desc="longs">
fun MutableMap<String, Any?>.longs(value: LongArray?) { value?.let { put("__longs__", it) } }
/**
 * Returns the stored array itself, so element changes a caller makes are seen by every later
 * reader of the map.
 */
fun Map<String, Any?>.longs(): LongArray = get("__longs__") as? LongArray ?: throw Error("找不到 [__longs__] 对应的LongArray对象")
fun Map<String, Any?>.longsAny(): LongArray? = get("__longs__") as? LongArray;
//</editor-fold>

//<editor-fold desc="double">
fun MutableMap<String, Any?>.double(value: Double?) { value?.let { put("__double__", it) } }
/**
 * The double slots have no null-returning reader, so an empty slot always ends in Error.
 */
fun Map<String, Any?>.double(): Double = get("__double__") as? Double ?: throw Error("找不到 [__double__] 对应的Double对象")

fun MutableMap<String, Any?>.doubleI(value: Double?) { value?.let { put("__double_i__", it) } }
fun Map<String, Any?>.doubleI(): Double = get("__double_i__") as? Double ?: throw Error("找不到 [__double_i__] 对应的Double对象")
//</editor-fold>

//<editor-fold desc="对象">
fun <T> MutableMap<String, Any?>.bean(value: T?) { value?.let { put("__bean__", it) } }
/**
 * T is erased, so `as? T` only filters out null. A stored value of another type passes here and
 * fails with ClassCastException where the caller uses it as T.
 */
fun <T> Map<String, Any?>.bean(): T = (get("__bean__") as? T) ?: throw Error("找不到 [__bean__] 对应的Bean对象")
fun <T> Map<String, Any?>.beanAny(): T? = get("__bean__") as? T;

fun <T> MutableMap<String, Any?>.beanI(value: T?) { value?.let { put("__bean_i__", it) } }
fun <T> Map<String, Any?>.beanI(): T = (get("__bean_i__") as? T) ?: throw Error("找不到 [__bean_i__] 对应的Bean对象")
fun <T> Map<String, Any?>.beanAnyI(): T? = get("__bean_i__") as? T;

fun <T> MutableMap<String, Any?>.beanII(value: T?) { value?.let { put("__bean_ii__", it) } }
fun <T> Map<String, Any?>.beanII(): T = (get("__bean_ii__") as? T) ?: throw Error("找不到 [__bean_ii__] 对应的Bean对象")
fun <T> Map<String, Any?>.beanAnyII(): T? = get("__bean_ii__") as? T;

fun <T> MutableMap<String, Any?>.beanIII(value: T?) { value?.let { put("__bean_iii__", it) } }
fun <T> Map<String, Any?>.beanIII(): T = (get("__bean_iii__") as? T) ?: throw Error("找不到 [__bean_iii__] 对应的Bean对象")
fun <T> Map<String, Any?>.beanAnyIII(): T? = get("__bean_iii__") as? T;
//</editor-fold>

//<editor-fold desc="列表">
fun <T> MutableMap<String, in Any>.list(value: List<T>?) { value?.let { put("__list__", it) } }
/**
 * The cast checks only that the value is a List, not its element type. A List<String> read as
 * List<Int> fails at the first element access.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.list(): List<T> = (get("__list__") as? List<T>) ?: throw Error("找不到 [__list__] 对应的列表对象")
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listAny(): List<T>? = get("__list__") as? List<T>;

fun <T> MutableMap<String, Any?>.listI(value: List<T>?) { value?.let { put("__list_i__", it) } }
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listI(): List<T> = (get("__list_i__") as? List<T>) ?: throw Error("找不到 [__list_i__] 对应的列表对象")
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listAnyI(): List<T>? = get("__list_i__") as? List<T>;

fun <T> MutableMap<String, Any?>.listII(value: List<T>?) { value?.let { put("__list_ii__", it) } }
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listII(): List<T> = (get("__list_ii__") as? List<T>) ?: throw Error("找不到 [__list_ii__] 对应的列表对象")
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listAnyII(): List<T>? = get("__list_ii__") as? List<T>;

fun <T> MutableMap<String, Any?>.listIII(value: List<T>?) { value?.let { put("__list_iii__", it) } }
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listIII(): List<T> = (get("__list_iii__") as? List<T>) ?: throw Error("找不到 [__list_iii__] 对应的列表对象")
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.listAnyIII(): List<T>? = get("__list_iii__") as? List<T>;
//</editor-fold>

//<editor-fold desc="Boolean">
fun MutableMap<String, Any?>.boolean(value: Boolean) = put("__boolean__", value)
/**
 * Throws when unset, while booleanDef returns the given default. For example, booleanDef(true) on
 * an empty map yields true.
 */
fun Map<String, Any?>.boolean(): Boolean = get("__boolean__") as? Boolean ?: throw Error("找不到 [__boolean__] 对应的Boolean对象")
fun Map<String, Any?>.booleanDef(def: Boolean): Boolean = get("__boolean__") as? Boolean ?: def;

/**
 * The Boolean writers take a non-null value and always overwrite, so these functions cannot clear
 * a slot.
 */
fun MutableMap<String, Any?>.booleanI(value: Boolean) = put("__boolean_i__", value)
fun Map<String, Any?>.booleanI(): Boolean = get("__boolean_i__") as? Boolean ?: throw Error("找不到 [__boolean_i__] 对应的Boolean对象")
fun Map<String, Any?>.booleanDefI(def: Boolean): Boolean = get("__boolean_i__") as? Boolean ?: def;

fun MutableMap<String, Any?>.booleanII(value: Boolean) = put("__boolean_ii__", value)
fun Map<String, Any?>.booleanII(): Boolean = get("__boolean_ii__") as? Boolean ?: throw Error("找不到 [__boolean_ii__] 对应的Boolean对象")
fun Map<String, Any?>.booleanDefII(def: Boolean): Boolean = get("__boolean_ii__") as? Boolean ?: def;

fun MutableMap<String, Any?>.booleanIII(value: Boolean) = put("__boolean_iii__", value)
fun Map<String, Any?>.booleanIII(): Boolean = get("__boolean_iii__") as? Boolean ?: throw Error("找不到 [__boolean_iii__] 对应的Boolean对象")
fun Map<String, Any?>.booleanDefIII(def: Boolean): Boolean = get("__boolean_iii__") as? Boolean ?: def;
//</editor-fold>

//<editor-fold desc="the same slots under the names the loaders use: x_ writes, x__/x__2 read">
fun MutableMap<String, Any?>.long_(value: Long?) = long(value)
/**
 * Property view of "__long__". Reading gives null when unset, and assigning null leaves the stored
 * value unchanged because long(value) skips null.
 */
var MutableMap<String, Any?>.long_: Long? get() = longAny()
    set(value) = long(value)
/**
 * Reads the same "__long__" slot as long(), so values written by long_ or long are found here.
 */
fun Map<String, Any?>.long__2(): Long = get("__long__") as? Long ?: throw Error("找不到 [__long__] 对应的Long对象")
val Map<String, Any?>.long__2: Long get() = long__2()
@JvmName("long__2Of") fun long__2(params: Map<String, Any?>): Long = params.long__2()
fun Map<String, Any?>.long__(): Long = long__2()
fun MutableMap<String, in Any>.int_(value: Int?) = int(value)
/**
 * Same slot and Error as int(). int__2Of mirrors long__2Of for callers passing the map as an
 * argument.
 */
fun Map<String, Any?>.int__2(): Int = get("__int__") as? Int ?: throw Error("找不到 [__int__] 对应的Int对象")
@JvmName("int__2Of") fun int__2(params: Map<String, Any?>): Int = params.int__2()
fun MutableMap<String, Any?>.boolean_(value: Boolean) = boolean(value)
/**
 * Reads the slot boolean_ writes, failing like boolean() when unset.
 */
fun Map<String, Any?>.boolean__2(): Boolean = get("__boolean__") as? Boolean ?: throw Error("找不到 [__boolean__] 对应的Boolean对象")
//</editor-fold>
