/*
 * Cycles the danmaku display mode on each tap: full (2), then simplified (1), then off (0), then
 * full again. Each branch updates the fragment's state and visibility, sets its line limit, swaps
 * the button icon and rebinds the input button to a listener chain for that mode. Every one of
 * those chains posts the same event.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.alribex.library.anko.toast
import org.jetbrains.anko.onClick

internal class DanmakuToggleListener(val fragment: ContentDetailFragment, val bean: ContentBeanI) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        // 2: full mode, 1: simplified mode, anything else: off
        when (fragment.mDanMuState) {
            2 -> {
                fragment.toast("精简弹幕模式")
                fragment.mDanMuState = 1
                // Simplified mode caps rows at minLinesPair and leaves the view visible.
                fragment.danmakuContext?.setMaximumLines(fragment.minLinesPair)?.preventOverlapping(fragment.overlappingEnablePair)
                fragment.mDanMuInput.onClick(SimpleDanmakuInputListener(this))
                fragment.mBarrage.setImageResource(R.drawable.half_dan_mu)
            }
            1 -> {
                fragment.toast("弹幕已关闭")
                fragment.mDanMuState = 0
                // Off hides the view by setting alpha to zero rather than stopping it, and the
                // input button stays bound.
                fragment.danMaKuView?.alpha = 0f
                fragment.showDanmaku = false
                fragment.mBarrage.setImageResource(R.drawable.no_dan_mu)
                fragment.mDanMuInput.onClick(OffDanmakuInputListener(this))
            }
            else -> {
                fragment.toast("华丽弹幕模式")
                fragment.mDanMuState = 2
                fragment.danMaKuView?.alpha = 1f
                fragment.showDanmaku = true
                fragment.danmakuContext?.setMaximumLines(fragment.maxLinesPair)?.preventOverlapping(fragment.overlappingEnablePair)
                fragment.mBarrage.setImageResource(R.drawable.all_dan_mu)
                fragment.mDanMuInput.onClick(FullDanmakuInputListener(this))
            }
        }
    }
}
