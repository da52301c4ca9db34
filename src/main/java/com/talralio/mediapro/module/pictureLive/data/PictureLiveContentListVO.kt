/*
 * Holds one page of picture-live content entries together with its total and last fields.
 */
package com.talralio.mediapro.module.pictureLive.data

import java.util.ArrayList

data class PictureLiveContentListVO(
    val total: Int,
    val last: Int,
    val list: ArrayList<PictureLiveContentVO>
)
