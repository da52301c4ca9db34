/*
 * Lists the news home modules, and pairs each one with a string resource id in label for its tab
 * text.
 */
package com.talralio.mediapro.module.news.channel.enum_

import com.talralio.mediapro.R

/**
 * label is a string resource id, not text, so resolve it through a Context before display.
 */
enum class ModuleENUM(val label: Int) {
    Recommend(R.string.news_home_tab_recommend),
    News(R.string.news_home_tab_news),
    Live(R.string.news_home_tab_live),
    PictureStory(R.string.news_home_tab_picture_story),
    Radio(R.string.news_home_tab_radio),
    Activity(R.string.news_home_tab_activity),
    Features(R.string.news_home_tab_features),
    Scenic(R.string.news_home_tab_scenic),
}
