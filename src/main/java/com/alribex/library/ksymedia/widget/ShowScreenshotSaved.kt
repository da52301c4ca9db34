/*
 * On the UI thread, shows the layout's save notice and posts a hide 2000 ms later; with a null
 * mHandler the notice stays visible.
 */
package com.alribex.library.ksymedia.widget

import android.view.View

internal class ShowScreenshotSaved(private val screenshot: SaveScreenshot):(KSYMediaLayout)->Unit{

      override fun invoke(it: KSYMediaLayout) {
          val layout=screenshot.layout
          layout.mSaveBitmapLayout.visibility = View.VISIBLE
          layout.mHandler?.postDelayed({ layout.mSaveBitmapLayout.visibility = View.GONE }, 2000)
      }

}
