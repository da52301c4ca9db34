/*
 * Hosts the editing screen for a manuscript's basic content, registering one routed fragment and
 * configuring the toolbar from an enum passed in the launch parameters.
 */
package com.talralio.mediapro.module.news.making

import android.os.Bundle
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.news.making.enum_.NewsBasicEditENUM
import com.alribex.library.anko.serializable
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

/**
 * Title:稿件内容更改
 * Description: 用以处理稿件内容更改
 */
class NewsMakingBasicEditActivity:CActivity(){
    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        super.onCollectFragments(collector, extra)
        collector.onCollect("APP.ROUTE.NEWS.MAKING.BASIC.FRAGMENT")
    }

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The launch params must carry a NewsBasicEditENUM, which selects both the toolbar title
        // and the menu.
        val nbeenum = params.serializable<NewsBasicEditENUM>()

        toolbar?.setTitle(nbeenum.titleId, KToolbar.Location.Left)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)

        // The toolbar calls are null-safe, so nothing happens if no toolbar was created.
        toolbar?.inflateMenu(nbeenum.menuId)
    }
}
