/*
 * Ignores code and msg and passes the inner result JSON straight through.
 */
package com.talralio.guilin.enjoy.base.io

abstract class StringParser : CHttpParser<String?>(){
    override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
        complete(result)
    }
}
