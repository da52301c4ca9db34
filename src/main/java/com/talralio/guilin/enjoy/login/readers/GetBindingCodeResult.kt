package com.talralio.guilin.enjoy.login.readers

/**
 * A single stateless instance, because the binding-code reply stores no data.
 */
object GetBindingCodeResult : (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        // No result data is passed on.
    }
}
