/*
 * Describes one reader: its type, key, name and class, each with a default placeholder.
 */
package com.alribex.library.reader.annotations.model

data class KReaderMetadata(
        val readerType: KReaderType = KReaderType.UNKNOWN,
        val key: String = "",
        val name: String = "undefine",
        val readerCls: Class<*> = Any::class.java
)
