/*
 * Lists the three channel style values textNav, iconNav and listNav.
 */
package com.talralio.mediapro.module.news.channel.bean

enum class ChannelStyleENUM {
    textNav, iconNav, listNav
}
