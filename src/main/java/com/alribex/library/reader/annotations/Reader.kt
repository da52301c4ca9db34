package com.alribex.library.reader.annotations

/**
 * 读者注解
 *
 * keys          :读者键
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Reader(
    val keys: Array<String>
)
