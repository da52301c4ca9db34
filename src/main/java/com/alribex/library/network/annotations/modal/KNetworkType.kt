/*
 * Entry kinds, each paired with a qualified class name or marker.
 */
package com.alribex.library.network.annotations.modal

enum class KNetworkType(val value: String) {

    UNKNOWN("unknown"),
    LOADER("com.alribex.library.network.api.core.KLoader"),

}
