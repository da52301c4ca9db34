/*
 * Turns keyed video-project requests into HTTP calls on the app/material/project endpoints and
 * reports each result back through the helper. onRequest maps a key to one private handler. The
 * handler reads its input from the params map, sends a GET, POST, PUT or DELETE through the
 * helper, and supplies an anonymous Parser. That parser converts the response text with Gson only
 * when KJsonUtils.canUse accepts it, and yields null otherwise. Its completion then passes the
 * data on through completion(helper){bean(...)}, or calls failed with a message for add and edit
 * calls whose data is null.
 */
package com.talralio.mediapro.module.news.video.network

import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.news.video.vo.CaptionAddParamVO
import com.talralio.mediapro.module.news.video.vo.CaptionVO
import com.talralio.mediapro.module.news.video.vo.ImageAddParamVO
import com.talralio.mediapro.module.news.video.vo.ImageVO
import com.talralio.mediapro.module.news.video.vo.VideoClipVO
import com.talralio.mediapro.module.news.video.vo.VideoEditListVO
import com.talralio.mediapro.module.news.video.vo.VideoEditProVO
import com.talralio.mediapro.module.news.video.vo.VideoEditVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.int
import com.alribex.library.anko.intI
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.io.KStringMap
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * Every handler below is private, so each runs only when onRequest picks it.
 */
class VideoEditLoader : CLoader() {

    override fun onRequest(helper: Helper, key: String, params: Map<String, Any?>) {
        // Keys are matched by exact string equality, so case matters: the list and detail keys are
        // mixed case while the rest are upper case. A key that matches no branch falls through, so
        // no request is sent and the helper gets neither completion nor failed.
        when(key) {
            "News.Making.Video.List"->toRequestVideoProList(helper,params)

            "News.Making.Video.Detail"->toRequestVideoEditProDetailVO(helper, params)

            "NEWS.MAKING.VIDEO.EDIT"->toEditPro(helper,params)

            "NEWS.MAKING.VIDEO.CAPTION_ADD"->toAddCaption(helper, params)
            "NEWS.MAKING.VIDEO.CAPTION_EDIT"->toEditCaption(helper, params)
            "NEWS.MAKING.VIDEO.CAPTION_DEL"->toDelCaptionFromPro(helper, params)


            "NEWS.MAKING.VIDEO.VIDEO_ADD"->toAddVideoToPro(helper, params)
            "NEWS.MAKING.VIDEO.VIDEO_EDIT"->toEditVideo(helper, params)
            "NEWS.MAKING.VIDEO.VIDEO_DEL"->toDelVideoFromPro(helper, params)

            "NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD"->toAddImage(helper, params)
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_EDIT"->toEditImage(helper, params)
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_DEL"->toDelImageFromPro(helper, params)
        }
    }

    /**
     * 请求视频剪辑项目列表
     */
    private fun toRequestVideoProList(helper: Helper, params: Map<String,Any?>) {
        // Only the page's pageIndex and pageSize are sent, as query parameters of the search call.
        val p = params.bean<Page>()
        helper.get("app/material/project/search",{
            put("pageIndex",p.pageIndex)
            put("pageSize",p.pageSize)
        },object : Parser<VideoEditListVO>() {
            override fun parse(s: String, callback: (VideoEditListVO?) -> Unit) {
                // Text that KJsonUtils.canUse rejects never reaches Gson, and the parser hands on
                // null instead of throwing.
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, VideoEditListVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoEditListVO?) {
                // Unlike the add and edit handlers, a null list is not turned into a failure:
                // bean(null) is passed on, so the caller must handle missing data.
                completion(helper){bean(data)}
            }
        })
    }


    /**
     * 请求视频剪辑详情vo
     */
    private fun toRequestVideoEditProDetailVO(helper: Helper, params: Map<String,Any?>) {
        // The single long read from params is the project id, sent as the projectId query
        // parameter.
        val vo = params.long()
        helper.get("app/material/project/vo",{
            put("projectId",vo)
        },object : Parser<VideoEditProVO>() {
            override fun parse(s: String, callback: (VideoEditProVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, VideoEditProVO::class.java) else null)
            }
            override fun completion(flag: Boolean, msg: String?, data: VideoEditProVO?) {
                // As with the list, a null detail VO is passed on as bean(null) and not reported
                // through failed.
                completion(helper){bean(data)}
            }
        })
    }


    /**
     * 添加视频到工程
     */
    private fun toAddVideoToPro(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<MaterialFileInfoVO>()
        helper.post("app/material/project/video",{
            // projectId comes from the same params map as the file bean, so the caller has to put
            // both into it.
            put("projectId",params.long())
            put("fileUUID",vo.fileUUID)
            put("fileName", vo.name)
            // A new clip starts uncut and spans the whole file: a file whose duration is 12000 is
            // sent with cutStartTime 0 and cutEndTime 12000, in whatever unit duration uses.
            put("cutStartTime",0)
            put("cutEndTime",vo.duration)
        },object : Parser<VideoClipVO>() {
            override fun parse(s: String, callback: (VideoClipVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, VideoClipVO::class.java) else null)
            }
            override fun completion(flag: Boolean, msg: String?, data: VideoClipVO?) {
                // A null clip, which includes any response canUse rejects, becomes a failure. The
                // return stops completion from also firing for the same request.
                if(data == null){
                    failed(helper,context.getString(R.string.video_failed_edit_add_video)); return}
                completion(helper){bean(data)}
            }
        })
    }


    /**
     * 从工程中移除视频
     */
    private fun toDelVideoFromPro(helper: Helper, params: Map<String,Any?>) {
        val vo = params.long()
        // The id goes into the URL, so an id of 42 gives
        // app/material/project/video?projectFileId=42. The empty block adds no further parameters.
        helper.delete("app/material/project/video?projectFileId=$vo",{

        },object : Parser<String>() {
            override fun parse(s: String, callback: (String?) -> Unit) {
                // The raw text is passed on without a JSON check because completion never reads
                // it.
                callback(s)
            }
            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // Reached only with a true flag (a false one goes to failed), and the response
                // string is not passed on, so callers get no bean from a delete.
                completion(helper)
            }
        })
    }


    /**
     * 修改视频裁剪时间
     */
    private fun toEditVideo(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<VideoClipVO>()

        // The body is built as a KStringMap rather than through a builder block. The clip's id,
        // startTime and endTime are sent under projectFileId, cutStartTime and cutEndTime.
        val map = KStringMap()
        map.add("projectFileId",vo.id)
        map.add("cutStartTime",vo.startTime)
        map.add("cutEndTime",vo.endTime)
        helper.put("app/material/project/video",map,object : Parser<VideoClipVO>() {
            override fun parse(s: String, callback: (VideoClipVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, VideoClipVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoClipVO?) {
                if(data == null){
                    failed(helper,context.getString(R.string.video_edit_tip_video_edit_failed))
                    return
                }
                completion(helper){bean(data)}
            }

        })
    }



    /**
     * 添加字幕
     */
    private fun toAddCaption(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<CaptionAddParamVO>()
        // Whatever CaptionAddParamVO.getMap() builds is sent unchanged as the POST body. The
        // server's reply is parsed as a full CaptionVO.
        helper.post("app/material/project/captions",vo.getMap(),object : Parser<CaptionVO>() {
            override fun parse(s: String, callback: (CaptionVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, CaptionVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: CaptionVO?) {
                if(data == null){
                    failed(helper,context.getString(R.string.video_edit_tip_caption_add_failed))
                    return
                }
                completion(helper){bean(data)}
            }

        })
    }


    /**
     * 修改字幕
     */
    private fun toEditCaption(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<CaptionVO>()
        // CaptionVO is both the request and the response type: getParamMap turns the edited
        // caption into the PUT body, and the reply is parsed back into a CaptionVO.
        val p = vo.getParamMap()
        helper.put("app/material/project/captions",p,object : Parser<CaptionVO>() {
            override fun parse(s: String, callback: (CaptionVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, CaptionVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: CaptionVO?) {
                if(data == null){
                    // A failed caption edit reports the general save-failed string, not a
                    // caption-specific one.
                    failed(helper,context.getString(R.string.video_edit_save_failed))
                    return
                }
                Log.e("VideoEditLoader", data.toString())
                completion(helper){bean(data)}
            }

        })
    }



    /**
     * 删除字幕
     */
    private fun toDelCaptionFromPro(helper: Helper, params: Map<String,Any?>) {
        val vo = params.long()
        // The caption id is placed in the URL as captionsId, the same way the video and image
        // deletes place theirs.
        helper.delete("app/material/project/captions?captionsId=$vo",{

        },object : Parser<String>() {
            override fun parse(s: String, callback: (String?) -> Unit) {
                callback(s)
            }
            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // As in the other deletes, the caller gets no bean, only the completion signal.
                completion(helper)
            }
        })
    }




    /**
     * 编辑工程
     */
    private fun toEditPro(helper: Helper, params: Map<String,Any?>) {
        // The five values are read from params by these accessors in this order. They are then
        // sent under the keys projectId, name, description, width and height.
        val projectId  = params.long()
        val name  = params.string()
        val desc  = params.stringI()
        val w     = params.int()
        val h     = params.intI()

        val map = KStringMap()
        map.add("projectId",projectId)
        map.add("name",name)
        map.add("description",desc)
        map.add("width",w)
        map.add("height",h)
        // The reply is parsed as VideoEditVO, not the VideoEditProVO that the detail request
        // returns, so callers of this key get a different type.
        helper.put("app/material/project",map,object : Parser<VideoEditVO>() {
            override fun parse(s: String, callback: (VideoEditVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, VideoEditVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: VideoEditVO?) {
                if(data == null){
                    failed(helper,context.getString(R.string.error_video_edit))
                    return
                }
                completion(helper){bean(data)}
            }
        })
    }








    /**
     * 添加图片
     */
    private fun toAddImage(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<ImageAddParamVO>()
        Log.e("toAddImage","params=${vo.getParams()}")
        // The body is whatever ImageAddParamVO.getParams() returns. The created image is parsed
        // from the reply as an ImageVO.
        helper.post("app/material/project/images",vo.getParams(),object : Parser<ImageVO>() {
            override fun parse(s: String, callback: (ImageVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, ImageVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: ImageVO?) {
                if(data == null){
                    failed(helper,context.getString(R.string.video_edit_failed_add_image))
                    return
                }
                completion(helper){bean(data)}
            }

        })
    }


    /**
     * 修改图片
     */
    private fun toEditImage(helper: Helper, params: Map<String,Any?>) {
        val vo = params.bean<ImageVO>()
        // The body comes from the ImageVO's params property, so ImageVO makes the round trip from
        // request to response, like CaptionVO does.
        val p = vo.params
        helper.put("app/material/project/images",p,object : Parser<ImageVO>() {
            override fun parse(s: String, callback: (ImageVO?) -> Unit) {
                callback(if(KJsonUtils.canUse(s)) Gson().fromJson(s, ImageVO::class.java) else null)
            }

            override fun completion(flag: Boolean, msg: String?, data: ImageVO?) {
                if(data == null){
                    failed(helper,context.getString(R.string.video_edit_failed_edit_image))
                    return
                }
                completion(helper){bean(data)}
            }

        })
    }



    /**
     * 删除图片
     */
    private fun toDelImageFromPro(helper: Helper, params: Map<String,Any?>) {
        val vo = params.long()
        // The image id goes into the URL as projectImageId. For example, an id of 7 gives
        // app/material/project/images?projectImageId=7.
        helper.delete("app/material/project/images?projectImageId=$vo",{

        },object : Parser<String>() {
            override fun parse(s: String, callback: (String?) -> Unit) {
                callback(s)
            }
            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // The response text is dropped here, so the caller only learns that the delete
                // finished.
                completion(helper)
            }
        })
    }

}
