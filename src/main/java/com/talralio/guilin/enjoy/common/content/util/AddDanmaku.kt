/*
 * Builds one danmaku from the given text with the context's factory, styles it (padding, white
 * 20sp text, green border on request), stamps it with the view's time and adds it to the view. A
 * null context leaves danmaku null, so every styling step is skipped.
 */
package com.talralio.guilin.enjoy.common.content.util

import android.graphics.Color
import android.support.v4.app.Fragment
import android.util.Log

import com.alribex.library.anko.sp

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.DanmakuFactory
import master.flame.danmaku.ui.widget.DanmakuView

fun addDanmaku(content: String, withBorder: Boolean,
               context: DanmakuContext?,
               view: DanmakuView?,
               fragment: Fragment
){

    Log.e("content是不是空的","$content")
    Log.e("withBorder是不是空的","$withBorder")
    Log.e("context是不是空的","$context")
    Log.e("view是不是空的", view?.toString())
    Log.e("fragment是不是空的","${fragment.toString()}")



    // 创建弹幕
    val mDanmakuFactory : DanmakuFactory ?= context?.mDanmakuFactory
    val danmaku : BaseDanmaku ?= mDanmakuFactory?.createDanmaku(1)
    Log.e("danmaku","$danmaku")
    // 设置弹幕展示之文本
    danmaku?.text = content;
    danmaku?.padding = 5;
    danmaku?.textSize = fragment.sp(20f);
    danmaku?.textColor = Color.WHITE;
    // The danmaku shows at the view's current playback time. The view must be non-null here,
    // because `!!` throws on null.
    danmaku?.time = view?.currentTime!!

    if (withBorder && danmaku != null) {
        danmaku.borderColor = Color.GREEN;
    }

    // 将弹幕发送至弹幕视图
    view?.addDanmaku(danmaku);
}
