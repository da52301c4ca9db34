/*
 * Holds an interceptor's priority, name and class, with a default for every field that is omitted.
 */
package com.alribex.library.reader.annotations.model

data class InterceptorMetaData(
        val priority: Int = -1,
        val name: String = "undefine",
        val clazz: Class<*> = Any::class.java
)
