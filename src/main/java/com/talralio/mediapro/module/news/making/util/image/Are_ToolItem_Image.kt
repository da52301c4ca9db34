/*
 * Toolbar item for the rich editor that shows a 40dp image button and wires it to Are_Style_Image.
 * getView creates the button lazily and getStyle creates the style lazily from that button, so
 * getView with a non-null context must run before the first getStyle call. onActivityResult
 * receives the picker's answer. It either hands the chosen local file to the editor's
 * ImageStrategyInterface for upload or inserts the result directly as a URL image span.
 */
package com.talralio.mediapro.module.news.making.util.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.chinalwb.are.Util
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.styles.IARE_Style
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Abstract
import com.chinalwb.are.styles.toolitems.IARE_ToolItem_Updater
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.stringAny

class Are_ToolItem_Image(val activity:Activity):ARE_ToolItem_Abstract() {

    override fun getStyle(): IARE_Style {
        if (mStyle == null) {
            mStyle = Are_Style_Image(activity, this.editText, mToolItemView as ImageView)
        }
        return mStyle
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {}


    override fun getToolItemUpdater(): IARE_ToolItem_Updater? {
        return null
    }


    override fun getView(context:Context?): View? {
        // With no context, nothing can be built, so the existing view is returned, which may still
        // be null.
        context ?: return this.mToolItemView

        if (mToolItemView == null) {
            val imageView = ImageView(context)

            // 40 dp is converted to pixels and used for both width and height.
            val d1 = Util.getPixelByDp(context, 40)
            val flp = LinearLayout.LayoutParams(d1, d1)
            imageView.layoutParams = flp

            imageView.setImageResource(R.drawable.image)
            imageView.bringToFront()
            mToolItemView = imageView
        }

        return mToolItemView
    }


    /**
     * Results are told apart by the request codes in ImageSelectDialog: REQUEST_CODE carries a
     * list of local files and NETWORK_CODE carries a string.
     */
    override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent) {
        if (resultCode != Activity.RESULT_OK) return

        val style = this.getStyle() as Are_Style_Image
        Log.e("AreToolItemImage","图片选择完成 1")
        val isi = this.editText.imageStrategy as? ImageStrategyInterface

        if (requestCode == ImageSelectDialog.REQUEST_CODE) {
            Log.e("AreToolItemImage","图片选择完成 2 本地图片")
            // A missing extra ends handling; only the first list element is used, and an empty
            // list inserts nothing.
            val f = data.serializableAny() as ArrayList<*>? ?: return

            f.firstOrNull()?.let {
                if (isi != null) {
                    // Passing the style lets the strategy insert the image itself once its upload
                    // is done.
                    isi.uploadAndInsertImage((it as LocalFile).file, style)
                } else {
                    style.insertImage((it as LocalFile).fileUrl, AreImageSpan.ImageType.URL)
                }
            }
        } else if (requestCode == ImageSelectDialog.NETWORK_CODE) {
            Log.e("AreToolItemImage","图片选择完成 3 网络图片")
            val s = data.stringAny() ?: return

            style.insertImage(s, AreImageSpan.ImageType.URL)
        }
    }
}
