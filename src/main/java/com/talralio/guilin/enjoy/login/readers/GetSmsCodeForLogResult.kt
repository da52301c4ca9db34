package com.talralio.guilin.enjoy.login.readers

/**
 * A single stateless instance, because the login reply carries nothing onward.
 */
object GetSmsCodeForLogResult : (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        // No result data is passed on.
    }
}
