/*
 * Describes one registered entry, and building it with all defaults gives an UNKNOWN placeholder.
 */
package com.alribex.library.network.annotations.modal

data class KNetworkMetaData(
    val type: KNetworkType = KNetworkType.UNKNOWN,
    val key: String = "",
    val name: String = "undefine",
    val cls: Class<*> = Any::class.java
)
