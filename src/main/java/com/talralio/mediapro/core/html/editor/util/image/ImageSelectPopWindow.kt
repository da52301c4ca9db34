/*
 * Shows a full-screen-width popup, 100dp tall, with two buttons that open a material library
 * screen by route, one for personal and one for common materials. The click listeners are set up
 * in initView, which runs during init and needs the context to be an Activity. Choosing a button
 * dismisses the popup and then launches the screen with the constructor's requestCode.
 */
package com.talralio.mediapro.core.html.editor.util.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.talralio.mediapro.R
import com.talralio.mediapro.core.html.editor.Util
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toOpenActivity

import org.jetbrains.anko.dip

class ImageSelectPopWindow(private val context: Context, private val requestCode: Int) : PopupWindow() {
    /**
     * Assigned once in init and also set as the popup's contentView.
     */
    private var mRootView: View

    init {
        mRootView = initView()
        contentView = mRootView
        width = Util.getScreenWidthAndHeight(context)[0]
        height = context.dip(100)
        // Together with isFocusable, this lets a touch outside the popup dismiss it.
        isOutsideTouchable = true
        isFocusable = true
    }

    @SuppressLint("InflateParams")
    private fun initView(): View {

        // Any non-Activity context throws Error here, and because init calls this function,
        // constructing the popup fails too.
        val activity = context as? Activity ?: throw Error()

        return LayoutInflater.from(context).inflate(R.layout.are_image_select, null).apply {

            findViewById<View>(R.id.personal_btn).setOnClickListener {
                this@ImageSelectPopWindow.openMaterialLib(activity, MaterialLibTypeENUM.person)
            }

            findViewById<View>(R.id.public_btn).setOnClickListener {
                this@ImageSelectPopWindow.openMaterialLib(activity, MaterialLibTypeENUM.common)
            }
        }
    }

    /**
     * 打开素材库
     */
    private fun openMaterialLib(activity: Activity, mltenum: MaterialLibTypeENUM) {
        // The popup is dismissed first, so it is not left open over the screen being launched.
        this.dismiss()
        // Hands the route, the chosen enum and the constructor's requestCode to toOpenActivity.
        this.toOpenActivity(
                "APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY",
                {
                    serializableI(mltenum)
                },
                {
                    withRequestCode(activity, requestCode)
                }
        )
    }
}
