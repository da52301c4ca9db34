/*
 * Builds the collapsing header for a scenic detail page and turns taps on its map into a guarded
 * trip to the map screen. The returned IDetailCollapseView creates the header view when asked and
 * sizes it to a fixed height. A map tap checks the GPS provider first, then the fine location
 * permission, and only then opens the map route with the simple form of the scenic data.
 */
package com.talralio.mediapro.module.scenic

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailCollapseView
import com.talralio.mediapro.module.scenic.data.ScenicDetailVO
import com.talralio.mediapro.module.scenic.widget.ScenicHeaderUi
import com.alribex.library.anko.dip
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.permission.toCheckPermissions

class ScenicDetailFragment : DetailAbstractFragment() {

    override fun iDetailInitializeCollapseView(context: Context, detail: DetailVO): IDetailCollapseView? {
        // Any payload that is not ScenicDetailVO yields null, so no scenic header is supplied.
        val vo = detail.data as? ScenicDetailVO ?: return null
        // Alpha 0x00 makes the toolbar background fully transparent over the header.
        toolbar?.background?.alpha = 0x00
        return object : IDetailCollapseView {
            override fun getIDetailCollapseView(): View {
                return ScenicHeaderUi(context).apply {
                    setup(vo)
                    getMap().setOnClickListener {
                        // Without a LocationManager the tap does nothing.
                        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return@setOnClickListener
                        // With GPS off the dialog is shown and the tap ends, so the user must tap
                        // again after enabling it.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            this@apply.dialog {
                                setTitle(R.string.tip)
                                setMessage(R.string.dialog_scenic_gps)
                                // The settings screen is started from a plain context, so
                                // FLAG_ACTIVITY_NEW_TASK is added.
                                setPositiveButton(R.string.dialog_scenic_gps_positive) { _, _, _ ->
                                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                                }
                                setNegativeButton(R.string.cancel)
                            }.create().apply {
                                // Dialog buttons exist only after show(), so the gray negative
                                // color is set afterwards.
                                show()
                                // 设置按钮颜色
                                getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.GRAY)
                            }
                            return@setOnClickListener
                        }
                        // Fine location is the only permission requested before opening the map.
                        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        // 先判断是否申请了相关权限
                        this@apply.context?.permission(R.string.permission_scenic_location, permissions) {
                            // 验证权限
                            this@ScenicDetailFragment.toCheckPermissions(permissions, false) {
                                // This route string must match the one the map screen is opened
                                // by.
                                toOpenActivity("APP.ROUTE.SCENIC.MAP.ACTIVITY") {
                                    serializable(vo.getSimple())
                                }
                            }
                        }
                    }
                }
            }

            /**
             * 240 dp, converted to pixels for this device.
             */
            override fun getIDetailCollapseViewHeight(): Int = dip(240)
        }
    }
}
