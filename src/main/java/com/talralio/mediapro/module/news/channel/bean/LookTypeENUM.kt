/*
 * Lists the look types a channel item reports through getItemTYPE, each with an Int value taken
 * from an R.id resource. value is a var, so reassigning it changes that entry for all code that
 * uses it.
 */
package com.talralio.mediapro.module.news.channel.bean

import com.talralio.mediapro.R
import java.io.Serializable

enum class LookTypeENUM(var value: Int) : Serializable {
    VodCenter(R.id.module_type_vod_center),
    Channel(R.id.module_type_icon_channel),
    Carousel(R.id.module_type_carousel),
    Subtitle(R.id.module_type_subtitle),
    /**
     * NewsItem is the only entry whose value is not an R.id resource.
     */
    NewsItem(0),
    News(R.id.module_type_news),
    Activity(R.id.module_type_activity),
    PictureLive(R.id.module_type_picture_live),
    PictureLiveContent(R.id.module_type_picture_live_content),
    Live(R.id.module_type_live),
    PictureStory(R.id.module_type_picture_story),
    Features(R.id.module_type_features),
    ScenicArea(R.id.module_type_scenic_area),
    Moments(R.id.module_type_moments),
    RadioLive(R.id.module_type_radio_live),
    Advertising(R.id.module_type_advertising),
    Role(R.id.module_type_role),
    Goods(R.id.module_type_goods),
    GovAffair(R.id.module_type_gov_affair),
    Mascot(R.id.module_type_mascot),
    Comment(R.id.module_type_comment)
}
