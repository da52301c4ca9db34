/*
 * Stores a nullable result string in an output map through the result extension.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.anko.result

internal class BindingWxResultFiller(private val result: String?)
    : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {
        map.result(result)
    }
}
