/*
 * Guesses whether a navigation bar is showing by comparing the display's real size with the part
 * the window uses. In landscape, the content view's width is compared with the real width. In
 * portrait, the bottom of the visible frame is compared with the real height. A missing context,
 * display or window gives false.
 */
package com.alribex.library.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import com.alribex.library.anko.getOrientation
import com.alribex.library.anko.getWindow

class KNavigationBarUtil {
    companion object {
        fun checkNavigationBarShow(context: Context?): Boolean {
            if (context == null) return false
            val display =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.display else context.getWindow()?.windowManager?.defaultDisplay
            //重点1，屏幕的原始真实高度
            if (display == null) return false
            val point = Point()
            display.getRealSize(point)
            val decorView = context.getWindow()?.decorView ?: return false
            if (Configuration.ORIENTATION_LANDSCAPE == context.getOrientation()) {
                //横屏
                val contentView: View = decorView.findViewById(android.R.id.content)
                // With a real width of 2340 and a content width of 2214, this returns true.
                return point.x != contentView.width
            } else {
                //竖屏
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                // With a visible bottom of 2200 and a real height of 2340, this returns true.
                return rect.bottom != point.y
            }
        }
    }
}
