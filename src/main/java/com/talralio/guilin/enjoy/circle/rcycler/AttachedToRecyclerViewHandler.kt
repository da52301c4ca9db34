/*
 * For CircleAdapter item holders, VIDEO_CLOSE closes the holder's video and VIDEO_PLAY does
 * nothing. Holders of any other type are ignored.
 */
package com.talralio.guilin.enjoy.circle.rcycler

import android.support.v7.widget.RecyclerView
import com.talralio.guilin.enjoy.base.ankos.RecyclerAuto

internal object AttachedToRecyclerViewHandler : (RecyclerAuto, RecyclerView.ViewHolder) -> Unit {
    override fun invoke(mode: RecyclerAuto, holder: RecyclerView.ViewHolder) {
        if (holder !is CircleAdapter.ItemHolder) return
        when (mode) {
            RecyclerAuto.VIDEO_CLOSE -> {
                holder.closeVideo()
            }
            RecyclerAuto.VIDEO_PLAY -> {

            }
        }
    }
}
