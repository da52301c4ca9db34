/*
 * Shared naming constants and a helper that derives a module name from a file name.
 */
@file:JvmName("UtilsKt")

package com.alribex.library.network.annotations

const val SEPARATOR = "_"

const val MODULE_NAME = "moduleName"

const val PACKAGE = "com.alribex.library.network"

const val PROJECT_NAME = "KNetwork"

const val LOADER_NAME = "KNetwork_KNetworkLoader"

/**
 * The helper keeps the text after the last underscore and drops other symbols, so
 * "KNetwork_app-main" gives "appmain". With no underscore, lastIndexOf is -1 and the whole name is
 * kept.
 */
fun toTransferModuleName(fileName: String): String {
    val moduleName = fileName.substring(fileName.lastIndexOf(SEPARATOR) + 1, fileName.length)
    return moduleName.replace(Regex("[^0-9a-zA-Z_]+"), "")
}
