/*
 * Reports the outcome of a collect request. Codes 1 and 2 both pass the server message, never the
 * result, to complete, and codes -1 and -2 send string resources to error.
 */
package com.talralio.guilin.enjoy.video.parser.vodParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class CollectionVodParser : CHttpParser<String>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (resId: Int) -> Unit) {
        when (code) {
            1 -> {
                complete(msg)
            }
            -1 -> {
                error(R.string.collection_vod_error1)
            }
            -2 -> {
                error(R.string.collection_video_error2)
            }
            2 -> {
                complete(msg)
            }
        }
    }
}
