/*
 * Tags a class with string keys, and SOURCE retention keeps the tag out of compiled classes.
 */
package com.alribex.library.network.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Loader(
    val keys: Array<String>
)
