/*
 * Video picker screen that hosts the local file fragment once, as tab key 3, which loads videos
 * into a checkable grid. The toolbar gets a back arrow but no title.
 */
package com.talralio.guilin.enjoy.common.local

import android.os.Bundle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav

class LocalVideoActivity : CActivity() {

  override fun getToolbarViewResId(): Int {
    return R.layout.k_toolbar
  }

  override fun onCollectFragments(collector: IKNav.Collector) {
    super.onCollectFragments(collector)
    collector.onCollect(0, 0, 3, "local/file/fragment");
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
  }
}
