/*
 * Builds sanitized module names and injector class names, where dots become underscores and a
 * fixed suffix is appended.
 */
package com.alribex.library.reader.annotations

const val PROJECT_NAME = "KReader"

const val PACKAGE = "com.alribex.library.reader"

const val SEPARATOR = "_"

const val INJECTOR_SUFFIX = SEPARATOR + PROJECT_NAME + SEPARATOR + "Injector"

const val ROUTE_LOADER_NAME = PROJECT_NAME + SEPARATOR + PROJECT_NAME + "Loader"

const val MODULE_NAME = "moduleName"

fun transferModuleName(fileName: String): String {
    // Takes the text after the last underscore, or all of it if there is none: "app_my-lib"
    // becomes "my-lib", then "mylib" once disallowed characters are removed.
    val moduleName = fileName.substring(fileName.lastIndexOf(SEPARATOR) + 1, fileName.length)
    return moduleName.replace("[^0-9a-zA-Z_]+".toRegex(), "")
}

fun getInjectorClass(instance: Any): String {
    // The full class name already includes its package, so com.a.B yields
    // com.a.com_a_B_KReader_Injector.
    return instance::class.java.`package`.name + "." + instance::class.java.name.replace(".", SEPARATOR) + INJECTOR_SUFFIX
}

fun transferInjectorClassName(className: String): String {
    return className.replace(".", SEPARATOR) + INJECTOR_SUFFIX
}
