/*
 * Lists the privacy policies the app can show, each pairing a policy page address with string
 * resource ids for its download tip and two file names. Implementing Serializable lets a constant
 * travel in an intent as an extra, as the launch dialog does when it opens the privacy screen.
 */
package com.talralio.mediapro.module.privacy.enums

import com.talralio.mediapro.R
import java.io.Serializable

/**
 * The Int fields hold resource ids, not text, so callers must resolve them with a Context.
 */
enum class PrivacyTypeENUM(
        /**跳转网址*/
        val url: String,

        /**下载提示*/
        val downloadTipId: Int,
        /**文件名称*/
        val privacy_filename_sample: Int,
        /**文件名称*/
        val privacy_filename: Int
): Serializable {

    /**自己的隐私网址*/
    Self(
            url = "http://www.media-app.example/about/privacy.html",
            downloadTipId = R.string.privacy_download_tip,
            privacy_filename_sample = R.string.privacy_filename_sample,
            privacy_filename = R.string.privacy_filename
    ),

    /**Mob*/
    MobSdk(
            url = "https://www.mob.com/about/policy",
            downloadTipId = R.string.privacy_mob_download_tip,
            privacy_filename_sample = R.string.privacy_mob_filename_sample,
            privacy_filename = R.string.privacy_mob_filename
    ),

    /**MapSdk*/
    MapSdk(
            url = "https://lbs.amap.com/pages/privacy",
            downloadTipId = R.string.privacy_map_download_tip,
            privacy_filename_sample = R.string.privacy_map_filename_sample,
            privacy_filename = R.string.privacy_map_filename
    )

}
