package com.github.elrevex.krouter.annotation

const val PROJECT_NAME = "KRouter"

const val SEPARATOR = "_"

const val INJECTOR_SUFFIX = SEPARATOR + PROJECT_NAME + SEPARATOR + "Injector"

const val ROUTE_LOADER_NAME = PROJECT_NAME + SEPARATOR + "RouteLoader"

/**
 * Module name from an asset name: the text after the last "_", e.g. "KRouter_newsbasic" gives "newsbasic".
 */
fun transferModuleName(fileName: String): String {
    val moduleName = fileName.substring(fileName.lastIndexOf(SEPARATOR) + 1, fileName.length)
    return moduleName.replace("[^0-9a-zA-Z_]+".toRegex(), "")
}

/**
 * For example, com.a.B gives com.a.com_a_B_KRouter_Injector.
 */
fun Any.getInjectorClass(): String {
    return this::class.java.`package`.name + "." + this::class.java.name.replace(".", SEPARATOR) + INJECTOR_SUFFIX
}
