/*
 * Lets barrage code read a page's switch state, target video data and playback time, and post
 * messages (default size 12, white).
 */
package com.alribex.library.gsy.barrage.interfaces

import android.graphics.Color

/**
 * 弹幕功能的页面抽象接口，集合了开关、发送、弹幕所依赖的VO，和当前的播放时间
 */
interface IBarrageView {
    var isBarrageOpen: Boolean //是否打开
    fun isBarrageAble(): Boolean
    fun getIBarrageTargetVO(): IGsyVideoVO? //获取指定弹幕vo数据
    fun getIBarrageTime(): Long   //当前时间数据
    fun toAddBarrageData(message: String, size: Int = 12, color: Int = Color.WHITE) //添加弹幕数据
}
