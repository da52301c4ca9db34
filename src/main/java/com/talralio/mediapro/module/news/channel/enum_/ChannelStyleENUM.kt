/*
 * Lists the five navigation styles a channel can be configured with.
 */
package com.talralio.mediapro.module.news.channel.enum_

/**
 *
 * @Description: 频道导航样式
 */
enum class ChannelStyleENUM {
    textNav,
    iconNav,
    listNav,
    scrollNav,
    modelNav,
}
