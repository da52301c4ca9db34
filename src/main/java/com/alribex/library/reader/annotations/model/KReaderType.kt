/*
 * Reader kinds, each carrying a class name string; READER names a class in the api core package.
 */
package com.alribex.library.reader.annotations.model

enum class KReaderType(val className: String) {
    UNKNOWN(""),
    READER("com.alribex.library.reader.api.core._KReader");
}
