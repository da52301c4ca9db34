/*
 * Enumerates menu actions for popups and dialog lists, each carrying the string resource shown as
 * its title.
 */
package com.talralio.mediapro.core.utils

import com.talralio.mediapro.R

enum class CPopup(val resId: Int) : IPopupVO {

    Copy(R.string.copy),
    Share(R.string.share),
    Reply(R.string.reply),
    Delete(R.string.delete),

    NewsBasicEdit(R.string.news_basic_edit),
    FromCamera(R.string.from_camera),
    FromImage(R.string.from_image_lib),
    FromVideo(R.string.from_video_lib),
    MapGaoDe(R.string.map_gaode),
    MapBaiDu(R.string.map_baidu),
    MapTencent(R.string.map_tencent),

    // Login Menu
    LoginRegistered(R.string.binding_register),
    LoginUnRegistered(R.string.binding_un_register),

    // Moment Menu
    MomentUpdateCover(R.string.moment_update_cover),
    AddMoment(R.string.moment_add),
    AddMomentVote(R.string.vote_add);

    /**
     * Exposes resId through IPopupVO, so each entry's title is its own string resource.
     */
    override fun getIPopupTitleId() = resId
}
