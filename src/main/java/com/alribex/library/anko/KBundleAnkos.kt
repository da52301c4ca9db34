/*
 * Gives Bundle and Intent paired writer and reader extension functions, each pair tied to one
 * fixed key, so a sender and a receiver agree on where a value lives without either naming the
 * key. Each value type has slots told apart by a suffix (I, II, III and, for Serializable, IIII),
 * so several values of one type can travel together, and writing the same slot again replaces the
 * earlier value. A strict reader throws an Error when its slot is absent or holds another type,
 * while its Any twin returns null, so each read decides whether a missing value is fatal. The
 * Intent helpers reuse the Bundle key strings, and Intent extras are kept in a Bundle, so a value
 * put with Intent.string can be read with Bundle.string on that intent's extras.
 */
package com.alribex.library.anko

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/*
 * 说明：此文件用于一些常用的 Bundle / Intent 增强函数。
 */

fun Bundle.string(value: String?) = putString("__string__", value)


/**
 * A null passed to string(value) is still stored as a key mapped to null, so this reader throws
 * for it too, while stringAny returns null both for that case and for a missing key.
 */
fun Bundle.string() =
        this.getString("__string__") ?: throw Error("找不到 [__string__] 对应的字符串")

fun Bundle.stringAny() =
        this.getString("__string__")


fun Bundle.stringI(value: String?) = putString("__string_i__", value)


fun Bundle.stringI() =
        this.getString("__string_i__") ?: throw Error("找不到 [__string_i__] 对应的字符串")

fun Bundle.stringAnyI() =
        this.getString("__string_i__")


fun Bundle.stringII(value: String?) = putString("__string_ii__", value)


fun Bundle.stringII() =
        this.getString("__string_ii__") ?: throw Error("找不到 [__string_ii__] 对应的字符串")

fun Bundle.stringAnyII() =
        this.getString("__string_ii__")


fun Bundle.stringIII(value: String?) = putString("__string_iii__", value)

fun Bundle.stringIII() =
        this.getString("__string_iii__") ?: throw Error("找不到 [__string_iii__] 对应的字符串")

fun Bundle.stringAnyIII() =
        this.getString("__string_iii__")


/**
 * A null argument writes nothing, so a Long already in the slot stays and a later long() still
 * returns it instead of failing.
 */
fun Bundle.long(value: Long?) {
    value?.let { putLong("__long__", it) }
}

fun Bundle.long(): Long {
    // Reading through the untyped get plus an is-check, rather than getLong, makes an absent key
    // and a value of another type (say an Int put under __long__) both end in the Error instead of
    // a silent 0.
    val value = this["__long__"]
    return if (value is Long) {
        value
    } else {
        throw Error("找不到 [__long__] 对应的 Long")
    }
}


/**
 * Same lookup as long(), but an absent or mistyped value comes back as null.
 */
fun Bundle.longAny(): Long? {
    val value = this["__long__"]
    return if (value is Long) {
        value
    } else {
        null
    }
}


fun Bundle.longI(value: Long?) {
    value?.let { putLong("__long_i__", it) }
}


fun Bundle.longI(): Long {
    val value = this["__long_i__"]
    return if (value is Long) {
        value
    } else {
        throw Error("找不到 [__long_i__] 对应的 Long")
    }
}

fun Bundle.longAnyI(): Long? {
    val value = this["__long_i__"]
    return if (value is Long) {
        value
    } else {
        null
    }
}


fun Bundle.longII(value: Long?) {
    value?.let { putLong("__long_ii__", it) }
}

fun Bundle.longII(): Long {
    val value = this["__long_ii__"]
    return if (value is Long) {
        value
    } else {
        throw Error("找不到 [__long_ii__] 对应的 Long")
    }
}

fun Bundle.longAnyII(): Long? {
    val value = this["__long_ii__"]
    return if (value is Long) {
        value
    } else {
        null
    }
}


fun Bundle.longIII(value: Long?) {
    value?.let { putLong("__long_iii__", it) }
}

fun Bundle.longIII(): Long {
    val value = this["__long_iii__"]
    return if (value is Long) {
        value
    } else {
        throw Error("找不到 [__long_iii__] 对应的 Long")
    }
}

fun Bundle.longAnyIII(): Long? {
    val value = this["__long_iii__"]
    return if (value is Long) {
        value
    } else {
        null
    }
}


/**
 * Unlike the scalar writers, null is handed on to putLongArray, so the key is stored with no array
 * and longs() then throws for it.
 */
fun Bundle.longs(value: LongArray?) {
    putLongArray("__longs__", value)
}

fun Bundle.longs(): LongArray {
    return this.getLongArray("__longs__") ?: throw Error("找不到 [__longs__] 对应的")
}

fun Bundle.longsAny(): LongArray? {
    return this.getLongArray("__longs__")
}


fun Bundle.boolean(value: Boolean) = putBoolean("__boolean__", value)

/**
 * getBoolean without a default gives false for an absent key, so a missing flag reads the same as
 * a stored false; booleanDef lets the caller choose that fallback.
 */
fun Bundle.boolean() = getBoolean("__boolean__")

fun Bundle.booleanDef(default: Boolean) = getBoolean("__boolean__", default)


fun Bundle.booleanI(value: Boolean) = putBoolean("__boolean_i__", value)

fun Bundle.booleanI() = getBoolean("__boolean_i__")


fun Bundle.booleanII(value: Boolean) = putBoolean("__boolean_ii__", value)

fun Bundle.booleanII() = getBoolean("__boolean_ii__")


fun Bundle.booleanIII(value: Boolean) = putBoolean("__boolean_iii__", value)

fun Bundle.booleanIII() = getBoolean("__boolean_iii__")


/**
 * Same null rule as long(value): passing null leaves an earlier Int in place.
 */
fun Bundle.int(value: Int?) {
    value?.let { putInt("__int__", it) }
}

/**
 * After int(5) this returns 5; with nothing stored, or with a Long or Double under __int__, the is
 * Int check fails and the Error is thrown.
 */
fun Bundle.int(): Int {
    val value = this["__int__"]
    return if (value is Int) {
        value
    } else {
        throw Error("找不到 [__int__] 对应的 Int")
    }
}

fun Bundle.intAny(): Int? {
    val value = this["__int__"]
    return if (value is Int) {
        value
    } else {
        null
    }
}


fun Bundle.intI(value: Int?) {
    value?.let { putInt("__int_i__", it) }
}

fun Bundle.intI(): Int {
    val value = this["__int_i__"]
    return if (value is Int) {
        value
    } else {
        throw Error("找不到 [__int_i__] 对应的 Int")
    }
}

fun Bundle.intAnyI(): Int? {
    val value = this["__int_i__"]
    return if (value is Int) {
        value
    } else {
        null
    }
}


fun Bundle.intII(value: Int?) {
    value?.let { putInt("__int_ii__", it) }
}

fun Bundle.intII(): Int {
    val value = this["__int_ii__"]
    return if (value is Int) {
        value
    } else {
        throw Error("找不到 [__int_ii__] 对应的 Int")
    }
}

fun Bundle.intAnyII(): Int? {
    val value = this["__int_ii__"]
    return if (value is Int) {
        value
    } else {
        null
    }
}


fun Bundle.intIII(value: Int?) {
    value?.let { putInt("__int_iii__", it) }
}

fun Bundle.intIII(): Int {
    val value = this["__int_iii__"]
    return if (value is Int) {
        value
    } else {
        throw Error("找不到 [__int_iii__] 对应的 Int")
    }
}

fun Bundle.intAnyIII(): Int? {
    val value = this["__int_iii__"]
    return if (value is Int) {
        value
    } else {
        null
    }
}


fun Bundle.double(value: Double?) {
    value?.let { putDouble("__double__", it) }
}

/**
 * Only a writer and this strict reader exist for the double slot, so a read of an absent value
 * always ends in the Error.
 */
fun Bundle.double(): Double {
    val value = this["__double__"]
    return if (value is Double) {
        value
    } else {
        throw Error("找不到 [__double__] 对应的 double")
    }
}


/**
 * putParcelable stores null as a key with no object, which bean() then reports with the Error and
 * beanAny as null.
 */
fun <T : Parcelable> Bundle.bean(value: T?) {
    putParcelable("__bean__", value)
}

/**
 * T is not passed as an argument; it comes from the call site, so the caller states it either as
 * bean<SomeType>() or through the declared type of the variable receiving the result.
 */
inline fun <reified T : Parcelable> Bundle.bean(): T =
        this.getParcelable("__bean__") ?: throw Error("找不到 [__bean__] 对应的 Parcelable 对象")

inline fun <reified T : Parcelable> Bundle.beanAny(): T? {
    return this.getParcelable("__bean__")
}


fun <T : Parcelable> Bundle.beanI(value: T?) {
    putParcelable("__bean_i__", value)
}

inline fun <reified T : Parcelable> Bundle.beanI(): T =
        this.getParcelable("__bean_i__") ?: throw Error("找不到 [__bean_i__] 对应的 Parcelable 对象")

inline fun <reified T : Parcelable> Bundle.beanAnyI(): T? {
    return this.getParcelable("__bean_i__")
}


fun <T : Parcelable> Bundle.beanII(value: T?) {
    putParcelable("__bean_ii__", value)
}

inline fun <reified T : Parcelable> Bundle.beanII(): T =
        this.getParcelable("__bean_ii__") ?: throw Error("找不到 [__bean_ii__] 对应的 Parcelable 对象")

inline fun <reified T : Parcelable> Bundle.beanAnyII(): T? {
    return this.getParcelable("__bean_ii__")
}


fun <T : Parcelable> Bundle.beanIII(value: T?) {
    putParcelable("__bean_iii__", value)
}

inline fun <reified T : Parcelable> Bundle.beanIII(): T =
        this.getParcelable("__bean_iii__")
                ?: throw Error("找不到 [__bean_iii__] 对应的 Parcelable 对象")

inline fun <reified T : Parcelable> Bundle.beanAnyIII(): T? {
    return this.getParcelable("__bean_iii__")
}


fun Bundle.serializable(value: Serializable?) {
    putSerializable("__serializable__", value)
}

/**
 * With T reified, as? T checks the stored object's class, so a Serializable of another type gives
 * the same Error as a missing one, and serializableAny gives null in both cases.
 */
inline fun <reified T : Serializable> Bundle.serializable(): T =
        (this.getSerializable("__serializable__") as? T)
                ?: throw Error("找不到 [__serializable__] 对应的 Serializable 对象")

inline fun <reified T : Serializable> Bundle.serializableAny(): T? =
        this.getSerializable("__serializable__") as? T


fun Bundle.serializableI(value: Serializable?) {
    putSerializable("__serializable_i__", value)
}

inline fun <reified T : Serializable> Bundle.serializableI(): T =
        (this.getSerializable("__serializable_i__") as? T)
                ?: throw Error("找不到 [__serializable_i__] 对应的 Serializable 对象")


inline fun <reified T : Serializable> Bundle.serializableAnyI(): T? =
        this.getSerializable("__serializable_i__") as? T


fun Bundle.serializableII(value: Serializable?) {
    putSerializable("__serializable_ii__", value)
}

inline fun <reified T : Serializable> Bundle.serializableII(): T =
        (this.getSerializable("__serializable_ii__") as? T)
                ?: throw Error("找不到 [__serializable_ii__] 对应的 Serializable 对象")

inline fun <reified T : Serializable> Bundle.serializableAnyII(): T? =
        this.getSerializable("__serializable_ii__") as? T


fun Bundle.serializableIII(value: Serializable?) {
    putSerializable("__serializable_iii__", value)
}

inline fun <reified T : Serializable> Bundle.serializableIII(): T {
    return (this.getSerializable("__serializable_iii__") as? T)
            ?: throw Error("找不到 [__serializable_iii__] 对应的 Serializable 对象")
}

inline fun <reified T : Serializable> Bundle.serializableAnyIII() =
        this.getSerializable("__serializable_iii__") as? T


/**
 * The Serializable slots alone go up to a fourth suffix; every other type stops at III.
 */
fun Bundle.serializableIIII(value: Serializable?) {
    putSerializable("__serializable_iiii__", value)
}

inline fun <reified T : Serializable> Bundle.serializableIIII(): T {
    return (this.getSerializable("__serializable_iiii__") as? T)
            ?: throw Error("找不到 [__serializable_iiii__] 对应的 Serializable 对象")
}

inline fun <reified T : Serializable> Bundle.serializableAnyIIII() =
        this.getSerializable("__serializable_iiii__") as? T


fun Intent.string(value: String?) = putExtra("__string__", value)

/**
 * Reads the same __string__ key that Bundle.string writes, so the two can be mixed across Intent
 * and its extras Bundle.
 */
fun Intent.string() =
        this.getStringExtra("__string__") ?: throw Error("找不到 [__string__] 对应的 String 字符串")

/**
 * 值允许为 null
 */
fun Intent.stringAny() = this.getStringExtra("__string__")


fun Intent.long(value: Long?) = putExtra("__long__", value)

fun Intent.long() =
        this.getLongExtra("__long__", 1L) ?: throw Error("找不到 [__long__] 对应的")

/**
 * Returns a non-null Long: when the extra is absent, getLongExtra hands back the supplied default
 * 1.
 */
fun Intent.longAny() =
        this.getLongExtra("__long__", 1L)


fun Intent.longs(value: LongArray?) = putExtra("__longs__", value)

fun Intent.longs() =
        this.getLongArrayExtra("__longs__") ?: throw Error("找不到 [__longs__] 对应的")

fun Intent.longsAny() = this.getLongArrayExtra("__longs__")


fun Intent.int(value: Int?) = putExtra("__int__", value)

/**
 * getIntExtra also falls back to the given default, so with no __int__ extra both this and intAny
 * return 1.
 */
fun Intent.int() = this.getIntExtra("__int__", 1) ?: throw Error("找不到 [__int__] 对应的")

fun Intent.intAny() = this.getIntExtra("__int__", 1)


fun Intent.serializable(value: Serializable?) = putExtra("__serializable__", value)


inline fun <reified T : Serializable> Intent.serializable(): T {
    return this.getSerializableExtra("__serializable__") as? T
            ?: throw Error("找不到 [__serializable__] 对应的 Serializable 对象")
}

inline fun <reified T : Serializable> Intent.serializableAny(): T? {
    return this.getSerializableExtra("__serializable__") as? T
}


fun Intent.serializableI(value: Serializable?) = putExtra("__serializable_i__", value)

inline fun <reified T : Serializable> Intent.serializableI(): T {
    return this.getSerializableExtra("__serializable_i__") as? T
            ?: throw Error("找不到 [__serializable_i__] 对应的 Serializable 对象")
}

inline fun <reified T : Serializable> Intent.serializableAnyI(): T? {
    return this.getSerializableExtra("__serializable_i__") as? T
}

fun Intent.serializableII(value: Serializable?) = putExtra("__serializable_ii__", value)

inline fun <reified T : Serializable> Intent.serializableII(): T {
    return this.getSerializableExtra("__serializable_ii__") as? T
            ?: throw Error("找不到 [__serializable_ii__] 对应的 Serializable 对象")
}

inline fun <reified T : Serializable> Intent.serializableAnyII(): T? {
    return this.getSerializableExtra("__serializable_ii__") as? T
}


fun <T : Serializable> Intent.list(value: ArrayList<T>?) = putExtra("__ArrayList__", value)


/**
 * Because of type erasure, as? ArrayList<T> can only check that the object is an ArrayList;
 * elements of another type are not caught here and fail later where they are used as T.
 */
inline fun <reified T : Serializable> Intent.list(): ArrayList<T> {
    return this.getSerializableExtra("__ArrayList__") as? ArrayList<T>
            ?: throw Error("找不到 [__list__] 对应的 list 列表")
}

/**
 * The same slots under the names the callers use: x_ writes, x__2 reads.
 */
fun Bundle.long_(value: Long?) = long(value)
/**
 * Delegates to int(value), so null still leaves an earlier Int in the slot.
 */
fun Bundle.int_(value: Int?) = int(value)
fun Bundle.boolean_(value: Boolean) = boolean(value)
/**
 * Reads the __boolean__ slot, so an absent flag gives false.
 */
fun Bundle.boolean__2() = boolean()
@JvmName("boolean__2Of") fun boolean__2(bundle: Bundle) = bundle.boolean()
