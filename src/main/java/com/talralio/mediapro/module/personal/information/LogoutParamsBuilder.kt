/*
 * Adds the entered logout code to the request parameter map through the string extension.
 */
package com.talralio.mediapro.module.personal.information

import com.alribex.library.anko.string

internal class LogoutParamsBuilder(private val code: String) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(params: MutableMap<String, Any?>) {
        params.string(code)
    }
}
