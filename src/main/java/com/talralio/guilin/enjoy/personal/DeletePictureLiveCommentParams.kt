/*
 * Fills a KEvent parameter map with the picture-live comment taken from a message result.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveAllCommentBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean
import com.alribex.library.events.KEvent
import java.util.HashMap

internal class DeletePictureLiveCommentParams(private val bean:MessageResultBean) : (KEvent.Param) -> Unit {
    /**
     * param must be a HashMap and bean.result a PictureLiveAllCommentBean, or the casts throw
     * ClassCastException.
     */
    override fun invoke(param: KEvent.Param) {
        (param as HashMap<String, Any?>).pictureLiveAllCommentBean(bean.result as PictureLiveAllCommentBean)
    }

}
