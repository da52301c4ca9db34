package com.talralio.mediapro.module.imagegroup.bean

import android.content.Context
import java.io.Serializable

/**
 * 可以打开图集的对象：获取图集详情，失败时回调 null
 */
interface IImageGroupRequestVO : Serializable {
    fun iImageGroupRequestData(context: Context, callback: (IImageGroupDetailVO?) -> Unit)
}
