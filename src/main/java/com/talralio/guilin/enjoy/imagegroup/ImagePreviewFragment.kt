/*
 * Shows a list of images through a PreviewViewPager backed by PhotoPagerAdapter, and hides the
 * single PhotoView in the layout. mImageList is read only once, in onParseView, so callers must
 * fill it before the view is parsed.
 */
package com.talralio.guilin.enjoy.imagegroup

import android.os.Bundle
import android.util.Log
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.been.ImageBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.github.chrisbanes.photoview.PhotoView

class ImagePreviewFragment : CFragment() {
    var mImageList = ArrayList<ImageBean>()
    private var viewPager: PreviewViewPager? = null
    private var mPhoto: PhotoView? = null
    private var mFileItem: ImageBean? = null

    override fun getContentViewResId(): Int = R.layout.fragment_preview_img

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mPhoto = ((view?.findViewById<View>(R.id.preview_image) as? PhotoView)?.apply {
            hide()
        })
        viewPager = (view?.findViewById<View>(R.id.viewpager) as? PreviewViewPager)?.apply {
            show()
        }
        // fragmentManager!! throws if the fragment is not attached when the view is parsed.
        val adapter = PhotoPagerAdapter(fragmentManager!!, mImageList)
        viewPager?.adapter = adapter
        Log.e("mImageList", "mImageList.isEmpty()=" + mImageList.isEmpty())
        if (mImageList.isEmpty()) {
            return
        }
        // The first image is recorded only when the list is non-empty; otherwise mFileItem stays
        // null.
        mFileItem = mImageList[0]
    }

    private fun initParam() {
        val list = ArrayList<ImageBean>()
        mImageList = arguments?.getParcelableArrayList<ImageBean>("imageList") ?: ArrayList()
    }
}
