/*
 * Binds a banner item for KLoopView. toParseView looks up the web, image and description views in
 * the inflated layout and calls initialize on the web view. It has to run before update, because
 * update reads the lateinit fields and would throw if they were unset. update only writes the
 * bean's title into the description view.
 */
package com.talralio.mediapro.core.carousel

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.data.CarouselVO
import com.alribex.library.widget.KLoopView

class CarouselHelper(inflater: LayoutInflater) : KLoopView.ItemHelper(inflater) {

    private lateinit var mWebView: WebView
    private lateinit var mImageView: ImageView
    private lateinit var mDescTV: TextView

    override val layoutResId: Int get() = R.layout.scenic_loop_view_banner_layout

    override fun toParseView(view: View) {
        mWebView = view.findViewById(R.id.banner_web_view)
        mWebView.initialize()
        mImageView = view.findViewById(R.id.banner_image)
        mDescTV = view.findViewById(R.id.banner_describe)
    }

    override fun update(view: View, position: Int, duration: Int, bean: KLoopView.IBean) {
        // For beans that are not CarouselVO, the description view keeps whatever text it already
        // holds.
        if (bean is CarouselVO) {
            mDescTV.text = bean.title
        }
    }
}
