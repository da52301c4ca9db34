/*
 * Writes each message to standard output, prefixed with [KNetwork]:: and wrapped between >>> and
 * <<< markers.
 */
package com.alribex.library.network.api.utils

internal class Logger {
    companion object {
        private const val PREFIX = "[KNetwork]::"
        var isDebug: Boolean = false

        private fun wrap(str: String) = ">>>   $str   <<<"

        fun print(message: String) {
            println("$PREFIX  ${wrap(message)}")
        }
    }
}
