/*
 * Filter categories; NewsMakingChannelSQL reports CHANNEL as its filterENUM.
 */
package com.talralio.mediapro.module.news.making.data

enum class NewsFilterENUM {
	TIME,
	CHANNEL,
	SOURCE,
	STATE,
	CLASSIFY,
	MODULE
}
