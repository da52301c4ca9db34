/*
 * Shows a place on an embedded map and lets the user open an installed navigation app with a route
 * to it. onParseView binds the views and creates the map view. The map view is then driven by the
 * fragment's resume, pause and destroy-view callbacks, so onParseView has to run before them.
 * onParseViewComplete reads a ScenicSimpleVO from params. Without one, it shows a dialog that
 * closes the activity; with one, it fills the address text, camera and marker. Tapping the go
 * button checks three package names, lists the installed ones, and starts a VIEW intent for the
 * chosen app.
 */
package com.talralio.mediapro.module.scenic

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.module.scenic.data.ScenicSimpleVO
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.enums.KAlign
import com.alribex.library.enums.KGravity
import com.alribex.library.widget.KToolbar

/**
 * 景区地图详情 -> 位置信息
 */
class ScenicMapFragment : CFragment() {

    private lateinit var mMapView: MapView
    private lateinit var mAMap: AMap

    private lateinit var mMapAddress: TextView
    private lateinit var mMapToGo: TextView

    override fun getContentViewResId(): Int = R.layout.scenic_map_fragment

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The view is read here, so this must run after the fragment's view exists. If it is
        // missing, this throws instead of leaving the lateinit fields unset.
        val view = this.view ?: throw Error()
        this.mMapView = view.findViewById(R.id.scenic_map)
        this.mMapAddress = view.findViewById(R.id.map_address)
        this.mMapToGo = view.findViewById(R.id.map_to_go)

        // The MapView must get its own onCreate with the saved state before its map is read on the
        // next line.
        this.mMapView.onCreate(savedInstanceState)
        this.mAMap = this.mMapView.map
    }

    override fun onResume() {
        super.onResume()
        this.mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.mMapView.onPause()
    }

    override fun onDestroyView() {
        // The map view is destroyed before the super call, while its view hierarchy is still
        // attached.
        this.mMapView.onDestroy()
        super.onDestroyView()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // get info
        val bean = this.params.serializableAny<ScenicSimpleVO>()
        // With no ScenicSimpleVO in params, the map is never configured. The only way out is the
        // dialog, which finishes the hosting activity.
        if (bean == null) {
            // dialog
            dialog {
                setTitle(R.string.k_alert_title)
                setMessage(R.string.scenic_map_no_data)
                setPositiveButton(R.string.back) { _, _, _ ->
                    this@ScenicMapFragment.activity?.finish()
                }
            }?.show()
            return
        }
        this.toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        this.toolbar?.setTitle(R.string.scenic_title_map_info, KToolbar.Location.Left)

        // attr
        this.mMapAddress.htmlText(bean.description)

        // The same point is used to centre the camera and to place the marker. The camera uses
        // zoom 15, tilt 0 and bearing 30.
        val latLng = LatLng(bean.latitude, bean.longitude)

        // set map center and zoom level
        this.mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 15F, 0F, 30F)))
        // add marker
        val markerOptions = MarkerOptions().position(latLng).draggable(true).setGps(true)
        // getInfoWindow
        this.mAMap.addMarker(markerOptions).showInfoWindow()

        // 地理导航交互（支持高德地图、百度地图、腾讯地图）
        this.mMapToGo.setOnClickListener {
            // The list is rebuilt on every tap, so an app installed or removed since the last tap
            // is picked up.
            val list = ArrayList<CPopup>()
            // 高德地图
            checkNavigate(list, "com.autonavi.minimap", CPopup.MapGaoDe)
            // 百度地图
            checkNavigate(list, "com.baidu.BaiduMap", CPopup.MapBaiDu)
            // 腾讯地图
            checkNavigate(list, "com.tencent.map", CPopup.MapTencent)
            // If none of the three packages is installed, the user only sees a toast and no
            // chooser opens.
            if (list.isEmpty()) {
                toast(R.string.toast_map_tip)
                return@setOnClickListener
            }
            val dialog = dialogList(KGravity.BOTTOM_SHEET, KAlign.Center, list) { pop ->
                var url : String? = null
                var pkName : String? = null
                // Each known branch sets both url and pkName. The else branch leaves both null, so
                // the check below skips navigation for any other CPopup.
                when (pop) {
                    CPopup.MapTencent -> {
                        // qqmap://map/routeplan?type=drive&to=地址&tocoord=纬度,经度
                        url = "qqmap://map/routeplan?type=drive&to=${Uri.encode(bean.address)}&tocoord=${bean.latitude},${bean.longitude}"
                        pkName = "com.tencent.map"
                    }
                    CPopup.MapBaiDu -> {
                        // baidumap://map/navi?location=纬度,经度&type=TIME
                        // 注： 纬度和经度之间用逗号隔开
                        url = "baidumap://map/navi?location=${bean.latitude},${bean.longitude}&type=TIME"
                        pkName = "com.baidu.BaiduMap"
                    }
                    CPopup.MapGaoDe -> {
                        url = "androidamap://navi?sourceApplication=示例应用&lat=${bean.latitude}&lon=${bean.longitude}&dev=0"
                        pkName = "com.autonavi.minimap"
                    }
                    else -> {

                    }
                }
                if (url != null && pkName != null) {
                    nav(pkName, url)
                }
            }
            // dialogList may return null, hence the safe calls. The chooser gets a centred
            // negative button and can be dismissed.
            dialog?.setButtonCenter(true)?.setNegativeButton(R.string.k_alert_negative_text)?.setCancelable(true)?.show()
        }
    }

    /**
     * which is added only when pkName is installed. The chooser's order therefore follows the
     * order of the calls in the click listener.
     */
    private fun checkNavigate(list: ArrayList<CPopup>, pkName: String, which: CPopup) {
        if (isInstallByRead(pkName)) {
            list.add(which)
        }
    }

    private fun nav(pkName: String, url: String) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        // Setting the package sends the URL only to that app, so other handlers of the scheme are
        // not offered.
        intent.`package` = pkName
        this.startActivity(intent)
    }

    private fun isInstallByRead(packageName: String): Boolean {
        // An app counts as installed when PackageManager knows its package.
        return try { requireContext().packageManager.getPackageInfo(packageName, 0); true } catch (e: PackageManager.NameNotFoundException) { false }
    }
}
