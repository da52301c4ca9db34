/*
 * Lists the choices a pop-up list dialog can offer. Each choice is tied to the string resource
 * shown as its label. dialogList renders entries by resId and hands the chosen constant back.
 */
package com.talralio.guilin.enjoy.base.utils

import android.support.annotation.StringRes
import com.talralio.guilin.enjoy.R

/**
 *
 * 照片选择、长按弹出Dialog类型
 *
 */
enum class CPopup(@StringRes val resId: Int) {
    Copy(R.string.copy),
    Share(R.string.share),
    Reply(R.string.reply),
    Delete(R.string.delete),
    FromCamera(R.string.from_camera),
    FromImage(R.string.from_image_lib),
    FromVideo(R.string.from_video_lib),
    MapGaoDe(R.string.map_gaode),
    MapBaiDu(R.string.map_baidu),
    MapTencent(R.string.map_tencent),
    LoginRegistered(R.string.binding_register),
    LoginUnRegistered(R.string.binding_un_register)
}
