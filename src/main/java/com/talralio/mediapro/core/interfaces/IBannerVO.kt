/*
 * Contract for loading a banner's items and delivering them through a callback.
 */
package com.talralio.mediapro.core.interfaces

import android.content.Context

/**
 * Describe: 广告栏目值对象接口
 */
interface IBannerVO {
    fun iBannerLoadData( context: Context, callback: (List<IBannerItemVO>) -> Unit)
}
