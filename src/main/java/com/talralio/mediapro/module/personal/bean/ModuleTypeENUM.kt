/*
 * Enumerates content module types that can serve as a news filter. Each constant bundles a string
 * resource for its label, a raw value string and an Android id used as its recycler view type. The
 * label is resolved through the application context on every read. The two spinner fields are
 * mutable and excluded from LitePal columns.
 */
package com.talralio.mediapro.module.personal.bean

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.module.news.making.data.INewsFilter
import com.talralio.mediapro.module.news.making.data.NewsFilterENUM
import org.litepal.annotation.Column

enum class ModuleTypeENUM(private val resId: Int, val value: String?, val recyclerTYPE: Int) :
    INewsFilter {
    /**
     * The catch-all entry has a null value and recycler type 0 instead of a resource id.
     */
    all(R.string.module_type_all_title, null, 0),//全部
    news(R.string.module_type_news_title, "news", R.id.module_type_news),//新闻
    activity(R.string.module_type_activity_title, "activity", R.id.module_type_activity),//活动
    pictureLive(R.string.module_type_picture_live_title, "pictureLive", R.id.module_type_picture_live),//图片直播
    picLiveContent(R.string.module_type_picture_live_content_title, "picLiveContent", R.id.module_type_picture_live_content),//图片直播评论
    live(R.string.module_type_live_title, "live", R.id.module_type_live),//视频直播
    pictureStory(R.string.module_type_picture_story_title, "pictureStory", R.id.module_type_picture_story),//图集
    features(R.string.module_type_features_title, "features", R.id.module_type_features),//特色频道
    scenicArea(R.string.module_type_scenic_area_title, "scenicArea", R.id.module_type_scenic_area),//沈阳景区
    moments(R.string.module_type_moments_title, "moments", R.id.module_type_moments),//沈阳朋友圈
    radioLive(R.string.module_type_radio_live_title, "radioLive", R.id.module_type_radio_live),//音频直播
    advertising(R.string.module_type_advertising_title, "advertising", R.id.module_type_advertising),//广告
    role(R.string.module_type_role_title, "role", R.id.module_type_role),//应用
    goods(R.string.module_type_goods_title, "goods", R.id.module_type_goods),//我的商城
    govaffair(R.string.module_type_gov_affair_title, "govaffair", R.id.module_type_gov_affair),//智能政务
    mascot(R.string.module_type_mascot_title, "mascot", R.id.module_type_mascot),//盛盛吉祥物
    comment(R.string.module_type_comment_title, "comment", R.id.module_type_comment),//评论
    vote(R.string.module_type_vote_title, "vote", R.id.module_type_vote),//投票
    unknow(R.string.unknow, "unknow", R.id.module_type_unknow)
    ;


    /**
     * Looked up on each access, so it follows the current locale but needs CApplication.self set
     * before first use.
     */
    override val text: String
        get() = CApplication.self.getString(resId)

    /**
     * Every constant reports the MODULE filter category.
     */
    override val filterENUM: NewsFilterENUM
        get() = NewsFilterENUM.MODULE

    /**
     * Enum constants are singletons, so this value is shared by every holder of the same constant.
     */
    @Column(ignore = true)
    override var spinnerID: Long = 0L

    @Column(ignore = true)
    override var spinnerSTEP: Int = 0

}
