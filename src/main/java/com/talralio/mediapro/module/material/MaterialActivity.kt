/*
 * Lets the user choose between a personal and a public material library. Each choice opens the
 * same resource screen with a "person" or "common" string extra and request code 2. When that
 * screen returns RESULT_OK with a MaterialFileInfoVO, Url.source turns its path into a URL. That
 * URL is passed back as this activity's own result before it finishes, so the caller receives a
 * URL string rather than the file object.
 */
package com.talralio.mediapro.module.material

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.alribex.library.anko.activity
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.widget.KToolbar

/**
 * 素材库
 */
class MaterialActivity : CActivity() {

    private lateinit var mPublic: LinearLayout
    private lateinit var mPersonal: LinearLayout

    override fun getContentViewResId(): Int = R.layout.material_activity

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mPublic = findViewById(R.id.public_id)
        mPersonal = findViewById(R.id.personal_id)

        // Both entries share request code 2, so onActivityResult handles them the same way; only
        // the string extra differs.
        mPersonal.setOnClickListener {
            toOpenActivity("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY", {
                string("person")
            }, {
                withRequestCode(this@MaterialActivity, 2)
            })
        }

        mPublic.setOnClickListener {
            toOpenActivity("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY", {
                string("common")
            }, {
                withRequestCode(this@MaterialActivity, 2)
            })
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        //设置toolbar bg
        val drawable= BitmapDrawable(resources,BitmapFactory.decodeResource(resources,R.drawable.toolbar_bg))
        toolbar?.background = drawable

        //设置文字
        toolbar?.setTitle(R.string.material_network_image, KToolbar.Location.Left)
        //设置icon
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, missing data or a missing MaterialFileInfoVO leaves this activity
        // open with no result set.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: return
        when (requestCode) {
            2 -> {

                //选中了图片
                val vo = data.serializableAny<MaterialFileInfoVO>() ?: return

                // The converted URL, not the VO, is what goes into the returned intent.
                val url = Url.source(vo.path)

                activity?.apply {
                    setResult(Activity.RESULT_OK, Intent().also {
                        it.string(url)
                    })
                    finish()
                }
            }
        }
    }

}
