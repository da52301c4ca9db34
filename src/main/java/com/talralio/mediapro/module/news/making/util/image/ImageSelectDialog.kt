/*
 * Builds an alert dialog with a personal and a public button, inflated once in init. Either button
 * closes the dialog and opens the material library route, passing the matching MaterialLibTypeENUM
 * and asking for a result under NETWORK_CODE. Are_ToolItem_Image.onActivityResult then reads that
 * result as a network image string.
 */
package com.talralio.mediapro.module.news.making.util.image

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import com.chinalwb.are.styles.IARE_Image
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toOpenActivity

class ImageSelectDialog(private val activity:Activity, private val image: IARE_Image){
    private var mRootView:View?=null
    private var mDialog:Dialog

    /**
     * These request codes are compared in Are_ToolItem_Image.onActivityResult, so they must stay
     * distinct.
     */
    companion object {
        val REQUEST_CODE = 1001
        val NETWORK_CODE = 1000
    }

    init {
        mRootView = initView()

        val builder = AlertDialog.Builder(activity)
        builder.setView(mRootView)

        mDialog = builder.create()
    }

    fun show() {
        mDialog.show()
    }

    private fun openMaterialLibrary(imageSelectDialog :ImageSelectDialog, mltenum: MaterialLibTypeENUM){
        // The dialog is closed first; the result is delivered to the activity, not to this dialog.
        mDialog.dismiss()

        imageSelectDialog.toOpenActivity("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY",
            parcels = { serializableI(mltenum) },
            requestCode = { withRequestCode(activity, NETWORK_CODE) })
    }

    private fun initView(): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.are_image_select, null)

        val btn4 = view.findViewById<View>(R.id.personal_btn)
        btn4.setOnClickListener{
            openMaterialLibrary(this, MaterialLibTypeENUM.person)
        }

        val btn5 = view.findViewById<View>(R.id.public_btn)
        btn5.setOnClickListener{
            openMaterialLibrary(this, MaterialLibTypeENUM.common)
        }

        return view
    }
}
