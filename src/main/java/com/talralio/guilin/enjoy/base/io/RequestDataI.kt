/*
 * Inner body, where result stays untyped until it is turned back into JSON.
 */
package com.talralio.guilin.enjoy.base.io

data class RequestDataI(
    val code: Int,
    val msg: String,
    val page: Page?,
    val result: Any?
)
