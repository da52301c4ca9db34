package com.talralio.mediapro.module.news.making.vo

//使用 到的 筛选
enum class NewsFilterENUM {
    /**
     * Each INewsFilter returns one of these from filterENUM.
     */
    TIME, CHANNEL, SOURCE, STATE, CLASSIFY, MODULE
}
