/*
 * Describes one news tab as a NewsType paired with a mutable, nullable count, and derives the
 * tab's icon drawable and label string resource IDs from that type. Both getters switch over every
 * enum constant, so a new constant added to NewsType must get a branch in each when before the
 * class compiles.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.R

data class NewsTabBean(val type: NewsType, var number: Int?) {
    /**
     * Recomputed on each access, so it always follows type; for example RADIO_STATION gives
     * R.drawable.news_radio_station.
     */
    val iconResId: Int
        get() = when (type) {
            NewsType.HOT_SPOTS ->
                R.drawable.news_hot_spots
            NewsType.VIDEO ->
                R.drawable.news_video
            NewsType.VIDEO_VOD ->
                R.drawable.new_video_vod
            NewsType.VIDEO_LIVE ->
                R.drawable.news_video_live
            NewsType.IMAGES ->
                R.drawable.news_images
            NewsType.RADIO_STATION ->
                R.drawable.news_radio_station
            NewsType.PICTURE_LIVE ->
                R.drawable.news_picture_live
            NewsType.ACTIVITIES ->
                R.drawable.news_activity
        }

    /**
     * Same per-type mapping for labels; RADIO_STATION uses R.string.news_label_transceiver.
     */
    val nameResId: Int
        get() = when (type) {
            NewsType.HOT_SPOTS ->
                R.string.news_label_hotspot
            NewsType.VIDEO ->
                R.string.news_label_video
            NewsType.VIDEO_VOD ->
                R.string.news_label_vod
            NewsType.VIDEO_LIVE ->
                R.string.news_label_live
            NewsType.IMAGES ->
                R.string.news_label_images
            NewsType.RADIO_STATION ->
                R.string.news_label_transceiver
            NewsType.PICTURE_LIVE ->
                R.string.news_label_picture_live
            NewsType.ACTIVITIES ->
                R.string.news_label_activity
        }

    /**
     * Nested enum, distinct from the top-level NewsType data class in this package.
     */
    enum class NewsType {
        HOT_SPOTS,
        VIDEO,
        VIDEO_VOD,
        VIDEO_LIVE,
        IMAGES,
        RADIO_STATION,
        PICTURE_LIVE,
        ACTIVITIES
    }
}
