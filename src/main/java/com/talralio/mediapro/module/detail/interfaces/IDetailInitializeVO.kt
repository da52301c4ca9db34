/*
 * Serializable source of the data for a detail screen: module type, ID, editor, visit count,
 * creation time, title, subtitle, source, video URL and HTML. It also holds optional feature data
 * such as picture or video live, news, talking, products, vote, goods, reward and share data. Most
 * optional getters default to null. The share, comment and collection interfaces have no default
 * and must be implemented, though they may return null. The extension iDetailInitializeApplyFunc
 * copies these getters into a DetailVO.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.features.data.FeatureNewsVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveAble
import com.talralio.mediapro.module.pictureLive.interfaces.IPictureLiveContentAble
import com.talralio.mediapro.module.reward.data.RewardAbleData
import com.talralio.mediapro.module.scenic.data.ScenicProductVO
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.videoLive.interfaces.IVideoLiveAble
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import java.io.Serializable

/**
 * Reward data, share data, the banner and the extra item list are not copied into DetailVO by
 * iDetailInitializeApplyFunc. Only this instance, passed as DetailVO's last argument, carries
 * them. The default getIDetailItemVoList returns a new empty list on each call.
 */
interface IDetailInitializeVO:Serializable{

    /**模块类型*/
    fun getIDetailTypeENUM(): ModuleTypeENUM

    /**模块主数据ID*/
    fun getIDetailID() :Long

    /**获取编辑*/
    fun getIDetailEditor() :String?

    /**获取浏览量*/
    fun getIDetailVisitNUM(): Int


    /**获取创建时间*/
    fun getIDetailCreateTime(): Long


    /**获取标题*/
    fun getIDetailTitle(): String?


    /**获取内容来源*/
    fun getIDetailSourceSTR():String?


    /**获取副标题数据*/
    fun getIDetailSubtitle(): String?


    /**获取视频URL*/
    fun getIDetailVideoURL(): String?


    /**获取HTML文本*/
    fun getIDetailHTML():String?


    /**获取图片直播接口数据*/
    fun getIDetailPictureLiveAble():IPictureLiveAble? = null


    /**获取视频直播接口数据*/
    fun getIDetailVideoLiveAble():IVideoLiveAble? = null


    /**获取新闻列表数据*/
    fun getIDetailNewsLIST():ArrayList<FeatureNewsVO>? = null


    /**获取评论数据*/
    fun getIDetailTalkingVO():TalkingData? = null


    /**获取图片直播内容数据*/
    fun getIDetailPictureLiveContentAble(): IPictureLiveContentAble? = null


    /**获取关联商品列表*/
    fun getIDetailProductLIST(): ArrayList<ScenicProductVO>? = null


    /**获取投票内容*/
    fun getIDetailVoteVO():VoteDetailVO? = null


    /**获取商品内容*/
    fun getIDetailGoodsVO(): GoodsDetailVO? = null


    /**获取打赏数据*/
    fun getIDetailRewardAbleData(): RewardAbleData? = null


    /**获取分享接口实例*/
    fun getIDetailShareAble(): IShareAble?


    /**获取分享数据*/
    fun getIDetailShareAbleData(): ShareAbleData? = null


    /**获取评论接口实例*/
    fun getIDetailCommentAble(): ICommentAble?


    /**获取收藏接口实例*/
    fun getIDetailCollectionAble(): ICollectionAble?

    /**获取Banner对象*/
    fun getIDetailBannerVO(): IBannerVO? = null

    /**获取其他可承载ItemVO容器*/
    fun getIDetailItemVoList(): ArrayList<IDetailItemVO> = ArrayList()
}
