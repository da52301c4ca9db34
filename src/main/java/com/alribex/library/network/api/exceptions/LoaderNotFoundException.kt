/*
 * Because it extends HandleException, request's per-handler catch swallows it instead of letting
 * it propagate.
 */
package com.alribex.library.network.api.exceptions

class LoaderNotFoundException : HandleException {
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)
}
