/*
 * Extension functions that set up a KToolbar found by id inside a GsyVideoTargetView. They inflate
 * a menu, pass item selection on, and wire the navigation icon to the player's onBackClick.
 */
package com.talralio.mediapro.core.video

import android.view.MenuItem
import com.talralio.mediapro.R
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.module.reward.interfaces.IRewardAble
import com.talralio.mediapro.module.reward.interfaces.iRewardAbleCan
import com.talralio.mediapro.module.reward.interfaces.iRewardApplyFun
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.share.interfaces.iShareAbleCan
import com.talralio.mediapro.module.share.interfaces.iShareAbleActionFun
import com.alribex.library.gsy.GsyVideoTargetView
import com.alribex.library.widget.KToolbar

fun GsyVideoTargetView.toInitializeToolbar(toolbarId: Int, callback: ((selectedItem: MenuItem) -> Unit)? = null) {
    findViewById<KToolbar>(toolbarId)?.apply {
        // The interaction menu is added only when the platform flag allows sharing, but item
        // clicks are forwarded to callback either way.
        if (Platform.isShareAble) {
            //互动菜单
            inflateMenu(R.menu.video_detail_menu)
        }
        setMenuItemSelectedCallback {
            callback?.invoke(it)
        }
        setNavigationIcon(R.drawable.ic_arrow_left_white)
        setTitle(R.string.back, KToolbar.Location.Left)
        setNavigationIconCallback {
            onBackClick()
        }
    }
}

fun GsyVideoTargetView.toInitializeToolbarMenu(toolbarId: Int, iShareAble: IShareAble?, iRewardAble: IRewardAble?) {
    val canShare = null != iShareAble && iShareAble!!.iShareAbleCan
    val canReward = null != iRewardAble && iRewardAble!!.iRewardAbleCan

    // The menu is chosen from the two capabilities, and each one is false when its object is null.
    // For example, share able and reward unable gives share_menu; with neither, the function
    // returns before touching the toolbar.
    val menuRoot = when {
        //入口1：支持分享和赞赏功能
        (canShare && canReward) -> R.menu.share_and_reward_menu
        //入口2：支持分享功能
        (canShare) -> R.menu.share_menu
        //入口3：支持赞赏功能
        (canReward) -> R.menu.reward_menu
        //入口：不支持任何动作
        else -> return
    }

    findViewById<KToolbar>(toolbarId).apply {
        inflateMenu(menuRoot)
        // Reward and share items call the matching capability with the toolbar's context; any
        // other item id is ignored.
        setMenuItemSelectedCallback {
            if (it.itemId == R.id.reward) {
                iRewardAble?.apply {
                    iRewardApplyFun(context)
                }
            } else if (it.itemId == R.id.share) {
                iShareAble?.apply {
                    iShareAbleActionFun(context)
                }
            }
        }
    }
}

fun GsyVideoTargetView.toInitializeToolbarWithLive(toolbarId: Int, callback: ((selectedItem: MenuItem) -> Unit)? = null) {
    findViewById<KToolbar>(toolbarId)?.apply {
        // Unlike toInitializeToolbar, this inflates the live menu without checking the platform
        // flag.
        inflateMenu(R.menu.video_live_detail_menu)
        setMenuItemSelectedCallback {
            callback?.invoke(it)
        }
        setNavigationIcon(R.drawable.ic_arrow_left_white)
        setTitle(R.string.back, KToolbar.Location.Left)
        setNavigationIconCallback {
            onBackClick()
        }
    }
}
