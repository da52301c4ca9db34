/*
 * Unchecked base error; request catches it per handler so that a failure falls through to the next
 * handler.
 */
package com.alribex.library.network.api.exceptions

open class HandleException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)
}
