package com.talralio.guilin.enjoy.login.readers

/**
 * A single stateless instance, because the modify reply carries nothing onward.
 */
object GetSmsCodeForModResult : (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        // No result data is passed on.
    }
}
