/*
 * Base refresh-and-list fragment that sets an 8 dp gap between recycler items and gives the
 * toolbar the shared bitmap background.
 */
package com.talralio.mediapro.core

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.talralio.mediapro.R
import com.alribex.library.anko.dip
import com.alribex.library.app.KRefreshRecyclerFragment

abstract class CRefreshRecyclerFragment<T> : KRefreshRecyclerFragment<T>() {
    override fun getRecyclerItemDecorationGap(): Int {
        // dip converts to pixels, for example 16 px on a screen with density 2.
        return dip(8)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // 此处可以设置代码 ToolBar 的属性，例如 背景图片等等
        toolbar?.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
    }

}
