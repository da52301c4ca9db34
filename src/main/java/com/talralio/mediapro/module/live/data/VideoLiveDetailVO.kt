/*
 * Holds one video live broadcast's details and exposes them through the detail, comment and
 * collection interfaces, so shared detail screens can show a live item. The companion's request
 * sends the "LIVE.VIDEO.DETAIL" call for one live id while a loading message is shown. It hands
 * the callback either the parsed object or null on failure. isCollect is the only mutable field
 * and changes only through setICollectionAbleEd.
 */
package com.talralio.mediapro.module.live.data

import android.content.Context
import android.util.Log
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.data.CommentVO
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import java.io.Serializable
import java.util.ArrayList

/**
 * 视频直播
 */
data class VideoLiveDetailVO(

    val id: Long,           //直播的主键
    val columnId: Long,     //栏目类型
    val createUserName: String,     //编辑者

    val title: String, //直播标题
    val subTitle: String?,          //直播子标题
    val coverVO: FileSQL?,            //封面

    val htmlContent: String?,       //直播简介
    val startTime: Long,    //开始时间
    val endTime: Long,      //结束时间

    val status: String,     //直播状态
    val createTime: Long,   //上传时间

    val liveAddress: String,       //直播地址
    val isStation: Boolean, //是否是媒体中心专用直播
    val viewCount: Int,     //浏览量
    val praiseCount: Int,   //点赞个数
    val commentCount: Int,  //评论个数

    val canReward: Boolean, //是否可以打赏
    val isComment: Boolean, //是否可以评论
    val canBulletScreen: Boolean,    //是否开启弹幕

    val updateTime: Long,   //修改时间
    val description: String,        //简介

    //我的数据
    var isCollect: Boolean,         //是否收藏过
    val iPraise: Boolean,           //是否点赞过
    val commentVOs: ArrayList<CommentVO>    //评论集合

) : Serializable, IDetailInitializeVO, ICommentAble, ICollectionAble {

    //region # IDetailInitializeVO 的实现

    override fun getICommentAbleID() = id

    /**
     * Every module-type getter here returns ModuleTypeENUM.live and every id getter returns id, so
     * comment, collection, complaint and detail handling all key this item the same way.
     */
    override fun getICommentAbleModuleTypeENUM() = ModuleTypeENUM.live

    override fun getICommentCount() = commentCount

    override fun getICommentAbleCan() = isComment

    override fun getICommentAbleChildLIST() = commentVOs

    override fun getICollectionAbleId() = id

    override fun getICollectionAbleType() = ModuleTypeENUM.live

    override fun getICollectionAbleEd() = isCollect

    /**
     * Changes this instance in place, so any holder of the same object sees the new collection
     * state without reloading.
     */
    override fun setICollectionAbleEd(value: Boolean) {
        isCollect = value
    }

    override fun getIComplaintAbleID() = id

    override fun getIComplaintAbleTypeENUM() = ModuleTypeENUM.live


    override fun getIDetailID() = id

    override fun getIDetailTypeENUM() = ModuleTypeENUM.live

    override fun getIDetailTitle() = title

    override fun getIDetailSubtitle() = subTitle

    override fun getIDetailEditor() = createUserName

    override fun getIDetailCreateTime() = createTime

    override fun getIDetailVisitNUM() = viewCount

    /**
     * Live details carry no source string, so null is returned.
     */
    override fun getIDetailSourceSTR() = null

    override fun getIDetailHTML() = htmlContent

    /**
     * The detail screen's video URL is the live stream address itself.
     */
    override fun getIDetailVideoURL() = liveAddress

    /**
     * Returns this instance, which already implements the comment interface from its own fields.
     */
    override fun getIDetailCommentAble() = this

    override fun getIDetailCollectionAble() = this

    /**
     * No share target is provided for a live item.
     */
    override fun getIDetailShareAble() = null

    //endregion

    companion object {

        /**
         * 请求直播说详情数据
         */
        fun request(context: Context, liveId: Long, title: String, callback: (IDetailInitializeVO?) -> Unit) {

            // Logged at error level even though this is the normal request path.
            Log.e("LiveDetailSQL", "LiveDetail.network")

            // The loading text is module_detail_loading formatted with the given title.
            loader(context,
                    context.string(R.string.module_detail_loading, title),
                    "LIVE.VIDEO.DETAIL") {
                it.params {
                    // The live id is the only request parameter, sent as a long.
                    long_(liveId)
                }.failed { _, _ ->
                    Log.e("LiveDetailSQL", "LiveDetail.network.failed")
                    // Any failure reaches the caller as null, so callers must handle a null
                    // result.
                    callback(null)
                }.completion {
                    // The response is parsed into VideoLiveDetailVO and passed on as an
                    // IDetailInitializeVO.
                    callback(it.beanAny<VideoLiveDetailVO>())
                }.request()
            }
        }

    }

}
