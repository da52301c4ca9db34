/*
 * Fetches one picture story's detail for the CLoader request pipeline. A GET to
 * "app/picture/story/vo" returns JSON, the parser turns it into a PictureStoryDetailVO, and the
 * detail callback passes that object back through this loader's own completion.
 */
package com.talralio.mediapro.module.pictures.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.pictures.data.PictureStoryDetailVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__2
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 图片故事加载器
 */
class PictureStoryLoader:CLoader(){

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        // Any key other than "PICTURE.DETAIL" matches no branch, so no request is made.
        when (key) {
            "PICTURE.DETAIL" -> toRequestPictureStoryDetail(helper,params)
        }
    }

    private fun toRequestPictureStoryDetail(helper: KLoader.Helper, params: Map<String, Any?>) = helper
            .get("app/picture/story/vo",{
                //参数
                this["pictureStoryId"] = params.long__2()
                // The comment-limit type sent is always NOTHING's text, whatever the caller passes
                // in params.
                this["type"] = CommentLimitENUM.NOTHING.text
            },object : Parser<PictureStoryDetailVO>(){
                // Text that KJsonUtils.canUse rejects gives null instead of a Gson parse, so
                // completion can receive null data.
                override fun parse(string:String,callback: (PictureStoryDetailVO?) -> Unit) =
                        callback(if(KJsonUtils.canUse(string)) Gson().fromJson(string,PictureStoryDetailVO::class.java) else null)

                override fun completion(flag: Boolean, msg: String?, data: PictureStoryDetailVO?) {

                    Log.e("PictureStoryLoader", "data?.collected is: " + data?.collected)

                    // The data is handed to bean as it is, so a null result from the parser goes
                    // through unchanged.
                    this@PictureStoryLoader.completion(helper){
                        bean(data)
                    }
                }

            })
}
