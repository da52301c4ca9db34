/*
 * Declares a singleton whose requestPermission function has an empty body.
 */
package com.alribex.library.config

object Permission {
    fun requestPermission() {

    }
}
