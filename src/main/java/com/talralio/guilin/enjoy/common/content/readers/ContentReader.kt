/*
 * Sends a POST request for the detail of a news item, video or live stream, and delivers the
 * parsed reply as a ContentDetail. onRequest picks one of three readers from the key. Each reader
 * casts the bean's payload to its expected type, builds a path from that item's beanId, and sends
 * beanId, globalKey and the user id. The JSON reply is parsed with Gson and handed to complete,
 * and onComplete stores the result through helper.onComplete.
 */
package com.talralio.guilin.enjoy.common.content.readers

import android.util.Log
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NewsChildBean
import com.talralio.guilin.enjoy.video.been.Live
import com.talralio.guilin.enjoy.video.been.Video
import com.talralio.guilin.enjoy.video.been.videoBean.VideoChildBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class ContentReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        // params must hold the content bean and user id that contentBeanI and userId read from it.
        // Any key other than these three matches no branch, so no request is sent.
        when (key) {
            "News.ReadDetail" -> toReadNewsDetail(helper, params.contentBeanI(), params.userId())
            "Live.ReadDetail" -> toReadLiveDetail(helper, params.contentBeanI(), params.userId())
            "Video.ReadDetail" -> toReadVideoDetail(helper, params.contentBeanI(), params.userId())
        }
    }

    /**
     * 新闻阅读
     */
    private fun toReadNewsDetail(helper: KDelReader.Helper, bean: ContentBeanI, userId: String) {
        // A payload that is not an IndexNews throws before any request is made.
        val news = bean.any as? IndexNews ?: throw RuntimeException()
        val key = news.beanId
        // The URL is read before posting so that the parser can attach it to the detail it builds.
        val url = news.videoUrl
        // For a beanId of 42 the path is news/showNews/42, and the same id is also sent as
        // newsKey.
        val Index = "news/showNews/" + key
        helper.post(Index, {
            this["newsKey"] = key
            this["mTabelID"] = news.globalKey
            this["user_id"] = userId
        }, object : ICReaderParser<ContentDetail>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int?) -> Unit) {
                // A null or unusable body gives a null bean, so complete receives null and error
                // is not called.
                val bean = if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, NewsChildBean::class.java)
                complete(bean?.contentDetail(news.beanId, url))
            }

            override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                // The result may be null when parsing produced nothing, and it is passed on
                // unchanged.
                helper.onComplete(info) {
                    contentDetail(result)
                }
            }

        })
    }

    /**
     * 视频阅读
     */
    private fun toReadVideoDetail(helper: KDelReader.Helper, bean: ContentBeanI, userId: String) {
        // A payload that is not a Video throws before any request is made.
        val video = bean.any as? Video ?: throw RuntimeException()
        val key = video.beanId
        val Index = "video/showVideo/" + key

        helper.post(Index, {
            // Video requests send the video id under the newsKey field name, as news requests do.
            this["newsKey"] = key
            this["mTabelID"] = video.globalKey
            this["user_id"] = userId
        }, object : ICReaderParser<ContentDetail>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int?) -> Unit) {
                println("video detail = $result")
                val bean = if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, VideoChildBean::class.java)
                // video.videoUrl is read when the reply is parsed, not captured before the post as
                // in the news reader.
                complete(bean?.contentDetail(key, video.videoUrl))
            }

            override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                helper.onComplete(info) {
                    contentDetail(result)
                }
            }

        })
    }

    /**
     * 直播阅读
     */
    private fun toReadLiveDetail(helper: KDelReader.Helper, bean: ContentBeanI, userId: String) {
        // A payload that is not a Live throws before any request is made.
        val live = bean.any as? Live ?: throw RuntimeException()
        // The token itself is not written to the log
        val message = "**************-toReadLiveDetail ---mContext.deviceId=***-----------************"
        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        val key = live.beanId
        val Index = "live/showLive/" + key
        helper.post(Index, {
            this["newsKey"] = key
            this["mTabelID"] = live.globalKey
            this["user_id"] = userId
            // The live request alone adds the phone token from User and a fixed type of 1.
            this["token"] = User.mPhoneToken
            this["type"] = 1
        }, object : ICReaderParser<ContentDetail>() {

            override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int?) -> Unit) {
                // The live reply is parsed into the same VideoChildBean type used for videos, and
                // live.videoUrl is attached to the detail.
                val bean = if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, VideoChildBean::class.java)
                complete(bean?.contentDetail(key, live.videoUrl))
            }

            override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                helper.onComplete(info) {
                    contentDetail(result)
                }
            }
        })
    }

}
