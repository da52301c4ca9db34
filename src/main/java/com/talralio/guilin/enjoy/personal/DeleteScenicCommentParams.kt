/*
 * Fills a KEvent parameter map with a scenic comment supplied as an untyped value.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.scenic.anko.allCommentBean
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean
import com.alribex.library.events.KEvent
import java.util.HashMap

internal class DeleteScenicCommentParams(private val newBean:Any) : (KEvent.Param) -> Unit {
    /**
     * newBean must be a ScenicAllCommentBean, or the cast throws ClassCastException.
     */
    override fun invoke(param: KEvent.Param) {
        (param as HashMap<String, Any?>).allCommentBean(newBean as ScenicAllCommentBean)
    }

}
