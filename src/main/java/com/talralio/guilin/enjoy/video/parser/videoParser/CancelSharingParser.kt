/*
 * Reports the outcome of cancelling a share: codes 2 and 3 both pass the server's msg to complete
 * with result unused, codes -1 to -3 pass a string resource id to error, and code 1 calls nothing.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class CancelSharingParser : CHttpParser<String>() {

    override fun onParse(
        code: Int, msg: String, result: String?, complete: (String) -> Unit,
        error: (Int) -> Unit
    ) {
        when (code) {
            2 -> {
                complete.invoke(msg)
            }
            3 ->{
                complete.invoke(msg)
            }
            -1 -> error.invoke(R.string.cancel_collection_news_error1)
            -2 -> error.invoke(R.string.cancel_collection_news_error2)
            -3 -> error.invoke(R.string.cancel_collection_news_error3)
        }
    }

}
