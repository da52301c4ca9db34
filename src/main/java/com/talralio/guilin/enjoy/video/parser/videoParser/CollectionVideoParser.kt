/*
 * Handles toggling a video's collection state: success codes 1 and 2 both pass the server's msg to
 * complete, so callers can tell them apart only by that text; -1 and -2 map to error resources.
 */
package com.talralio.guilin.enjoy.video.parser.videoParser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser

abstract class CollectionVideoParser: CHttpParser<String>() {

    override fun onParse(
        code: Int, msg: String, result: String?, complete: (String) -> Unit,
        error: (Int) -> Unit
    ) {
        when (code) {
            1 ->complete.invoke(msg) //取消成功
            2 ->complete.invoke(msg) //视频收藏成功
            -1 -> error.invoke(R.string.collection_video_error1)
            -2 -> error.invoke(R.string.collection_video_error2)
        }
    }

}
