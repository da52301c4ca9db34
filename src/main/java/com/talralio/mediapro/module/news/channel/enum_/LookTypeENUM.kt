/*
 * Names the component types a channel page can show, and ties each one through value to an Android
 * id resource. Because it is a Serializable enum, it is written by constant name only, so value is
 * not part of its serialized form.
 */
package com.talralio.mediapro.module.news.channel.enum_

import com.talralio.mediapro.R

import java.io.Serializable

/**
 * 栏目观感组件类型
 */
enum class LookTypeENUM(var value: Int) : Serializable {
    VOD_CENTER(R.id.module_type_vod_center),//点播中心
    CHANNEL(R.id.module_type_icon_channel),//图标栏目
    SCROLL_NAV(R.id.module_type_scroll_nav),//滚动栏目
    CAROUSEL(R.id.module_type_carousel),//轮播
    SUBTITLE(R.id.module_type_subtitle),//副标题
    /**
     * 0 never matches a generated resource id, so comparing any resource id against value never
     * selects this constant.
     */
    NEWS_ITEM(0),//新闻条目，无对应id
    NEWS(R.id.module_type_news),//新闻列表
    ACTIVITY(R.id.module_type_activity),//活动列表
    PICTURE_LIVE(R.id.module_type_picture_live),//图说+视频直播列表
    /**
     * It has the same description as PICTURE_LIVE but maps to its own id, so the two constants
     * stay distinct.
     */
    PICTURE_LIVE_CONTENT(R.id.module_type_picture_live_content),//图说+视频直播列表
    LIVE(R.id.module_type_live),//详细内容组件:视频直播
    PICTURE_STORY(R.id.module_type_picture_story),//详细内容组件:图说
    FEATURES(R.id.module_type_features),//详细内容组件:专题
    SCENIC_AREA(R.id.module_type_scenic_area),//详细内容组件:景区卡片
    MOMENTS(R.id.module_type_moments),//详细内容组件:风采
    RADIO_LIVE(R.id.module_type_radio_live),//详细内容组件:电视直播
    ADVERTISING(R.id.module_type_advertising),//详细内容组件:广告
    ROLE(R.id.module_type_role),//详细内容组件:角色人物
    GOODS(R.id.module_type_goods),//详细内容组件:产品
    GOV_AFFAIR(R.id.module_type_gov_affair),//详细内容组件:政务（table）
    MASCOT(R.id.module_type_mascot),//详细内容组件:吉祥物（table）
    COMMENT(R.id.module_type_comment),//详细内容组件:评论列表
}
