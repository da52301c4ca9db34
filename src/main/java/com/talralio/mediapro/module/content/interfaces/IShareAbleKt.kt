/*
 * Opens the OnekeyShare share panel for any IShareAble, filling in its title, text and image, plus
 * a link built from its id and module type.
 */
package com.talralio.mediapro.module.content.interfaces

import android.content.Context
import android.util.Log

import cn.sharesdk.onekeyshare.OnekeyShare

import com.talralio.mediapro.core.network.Url

fun IShareAble.iShareAbleActionFun(context : Context?) {
    // A null context makes the call return at once, so no panel is shown.
    context?: return
    val oks = OnekeyShare()
    //关闭sso授权
    oks.disableSSOWhenAuthorize()

    oks.setTitle(iShareAbleTitle)
    // When the item has no text, a fixed placeholder is shown instead.
    oks.setText(iShareAbleText?: "暂无简介")
    oks.setImageUrl(iShareAbleImgURL)

    oks.setUrl(Url.shareURL(iShareAbleId, iShareAbleTypeENUM))

    oks.setShareContentCustomizeCallback { platform, paramsToShare ->
        Log.e("CommentNav", "ShareContentCustomizeCallback $platform, $paramsToShare")
    }
    oks.show(context)
}
