/*
 * Writes the held text, which may be null, into the map through the result extension.
 */
package com.talralio.guilin.enjoy.login.readers

import com.alribex.library.anko.result

class ToBindingWxResult(private val text: String?) : (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        map.result(text)
    }
}
