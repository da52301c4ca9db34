/*
 * Passes the held text, possibly null, to the map's result extension when invoked.
 */
package com.talralio.guilin.enjoy.login.readers

import com.alribex.library.anko.result

class GetUnBindingCodeResult(private val text: String?) : (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        map.result(text)
    }
}
