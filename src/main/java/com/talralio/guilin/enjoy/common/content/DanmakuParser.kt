/*
 * Parser for the danmaku view whose parse returns a new empty Danmakus, so no overlay comments are
 * preloaded.
 */
package com.talralio.guilin.enjoy.common.content

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class DanmakuParser internal constructor() : BaseDanmakuParser(){
    override fun parse(): IDanmakus {
        return Danmakus()
    }
}
