/*
 * Reacts to the danmaku renderer becoming ready: it marks the fragment as showing danmaku, starts
 * the view and binds the input button to open the text-entry dialog.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import org.jetbrains.anko.onClick

internal class DanmakuCallback(val fragment: ContentDetailFragment, val bean: ContentBeanI) : DrawHandler.Callback {
    override fun prepared() {
        fragment.showDanmaku = true
        fragment.danMaKuView?.start()
        fragment.mDanMuInput.onClick(DanmakuInputListener(this))
    }

    /**
     * Timer, shown-item and drawing-finished notifications are ignored.
     */
    override fun updateTimer(timer: DanmakuTimer) {
    }

    override fun danmakuShown(danmaku: BaseDanmaku) {

    }

    override fun drawingFinished() {

    }

}
