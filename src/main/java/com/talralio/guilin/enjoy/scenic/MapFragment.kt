/*
 * Shows a scenic spot on an AMap 2D map, prints its address and can hand off to an installed
 * navigation app. onParseView binds the views and creates the map, and onParseViewComplete depends
 * on those, so that order is required. onParseViewComplete reads the spot from params, fills the
 * address text and starts one high-accuracy location request whose success callback marks the spot
 * and zooms there. The go button offers only the navigation apps found installed and opens the
 * chosen one with a deep link carrying the spot's coordinates. The lifecycle overrides forward
 * resume, pause and destroy to the MapView and release the location client.
 */
package com.talralio.guilin.enjoy.scenic

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.scenic.anko.scenicSpot
import com.talralio.guilin.enjoy.scenic.been.ScenicSpot
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.enum_.KGravity
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class MapFragment : CFragment() {
    /**
     * These lateinit views and the map are assigned in onParseView; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mapView: MapView
    private lateinit var mMapAddress: TextView
    private lateinit var mMapToGo: TextView
    private lateinit var aMap: AMap

    //    定位
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Client and option are created in onParseViewComplete; onDestroyView releases and nulls the
     * client, so later calls through ?. do nothing.
     */
    private var mLocationOption: AMapLocationClientOption? = null

    override fun getContentViewResId(): Int = R.layout.fragment_map

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // A null fragment view makes these casts throw, so this needs the inflated layout.
        mapView = view?.findViewById<View>(R.id.scenic_map) as MapView
        mMapAddress = view?.findViewById<View>(R.id.map_address) as TextView
        mMapToGo = view?.findViewById<View>(R.id.map_to_go) as TextView
        // The MapView must get onCreate with the saved state before its map is read on the next
        // line.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap.isMyLocationEnabled = true
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // A missing spot in params aborts setup with an exception; the location callback and click
        // handler below capture this non-null value.
        val scenicSpot: ScenicSpot = params.scenicSpot() ?: throw Exception()
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setSubtitle(R.string.scenic_title_map_info, KToolbar.Location.Left)
        println("scenicSpot.name=${scenicSpot.name}, scenicSpot.address=${scenicSpot.address}, scenicSpot.city=${scenicSpot.city}, scenicSpot.area=${scenicSpot.area}")
        htmlText(
                mMapAddress,
                string(this, R.string.scenic_map_address, scenicSpot.name, scenicSpot.city, scenicSpot.area, scenicSpot.address)
        )
        //初始化定位
        mLocationClient = AMapLocationClient(context)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        // Only a non-null result with errorCode 0 counts as success; the fix's own coordinates are
        // not used, and the marker goes at the scenic spot.
        val mLocationListener = AMapLocationListener { aMapLocation: AMapLocation? ->
            if (aMapLocation != null && aMapLocation.errorCode == 0) {
                val location = LatLng(scenicSpot.latitude, scenicSpot.longitude)
                val markerOptions = MarkerOptions().position(location).draggable(true).setGps(true)
                val marker: Marker = aMap.addMarker(markerOptions)
                marker.showInfoWindow()
                // Pins the marker to the view's pixel centre by integer division, e.g. a 1080x1920
                // view gives (540, 960).
                marker.setPositionByPixels(mapView.width / 2, mapView.height / 2)
                // Zoom level 15 centres the camera on the spot.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
            } else {
                // A null result or any nonzero errorCode lands here and only shows a toast and
                // logs the code.
                toast(this@MapFragment, R.string.map_location_failed)
                println("location Error, ErrCode:" + aMapLocation?.errorCode + ", errInfo:"
                        + aMapLocation?.errorInfo)
            }
        }
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位回调监听
        mLocationClient?.setLocationListener(mLocationListener)
        //设置是否单次定位
        mLocationOption?.isOnceLocation = true
        //设置是否需要显示地址信息
        mLocationOption?.isNeedAddress = true
        //给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient?.startLocation()


        // The app list is rebuilt on every click, so apps installed or removed since the last
        // click are reflected.
        mMapToGo.onClick {
            var item = mutableListOf<CPopup>()
            // Adds a popup only when its package is installed; the list keeps the order of the
            // calls below.
            fun IF(packageS: String, popup: CPopup) {
                if (isInstallByread(packageS)) {
                    item.add(popup)
                }
            }
            // Setting the package sends the deep link to that one app instead of letting the
            // system choose a handler.
            fun toGo(Package: String, URI: String) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(URI))
                intent.`package` = Package
                startActivity(intent)
            }

            IF("com.autonavi.minimap", CPopup.MapGaoDe)
            IF("com.baidu.BaiduMap", CPopup.MapBaiDu)
            IF("com.tencent.map", CPopup.MapTencent)

            // With none of the three packages installed, only a tip toast is shown.
            if (item.isEmpty()) {
                toast(this@MapFragment, R.string.toast_map_tip)
            } else {
                val builder = dialogList(this@MapFragment, KGravity.BottomSheet,
                        item
                ) { popup: CPopup ->
                    var `package`: String? = null
                    var uri: String? = null
                    // Each popup maps to a deep-link URI and the same package name that was
                    // checked for it above.
                    when (popup) {
                        CPopup.MapTencent -> {
                            // The address is percent-encoded so spaces and non-ASCII text survive
                            // in the query; coordinates go as latitude,longitude.
                            uri = "qqmap://map/routeplan?type=drive&to=${Uri.encode(scenicSpot.address)}&tocoord=${scenicSpot.latitude},${scenicSpot.longitude}"
                            `package` = "com.tencent.map"
                        }
                        CPopup.MapBaiDu -> {
                            uri = "baidumap://map/navi?location=${scenicSpot.latitude},${scenicSpot.longitude}&type=TIME"
                            `package` = "com.baidu.BaiduMap"
                        }
                        CPopup.MapGaoDe -> {
                            uri = "androidamap://navi?sourceApplication=示例应用&lat=${scenicSpot.latitude}&lon=${scenicSpot.longitude}&dev=0"
                            `package` = "com.autonavi.minimap"
                        }
                    }
                    // Every branch shown sets both values, so this guard only skips the launch for
                    // a popup that matches no branch.
                    if (uri != null && `package` != null) {
                        toGo(`package`!!, uri!!)
                    }
                }
                // A null builder means no dialog is shown.
                builder?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs the fragment's resume and pause forwarded to start and stop its
        // rendering.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroyView() {
        // The location client is stopped and released before the map view is destroyed, because
        // its listener draws on that map.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        mapView.onDestroy()
        super.onDestroyView()
    }

    //通过包管理器判断应用是否已安装
    internal fun isInstallByread(packageName: String?): Boolean {
        // An app counts as installed when PackageManager knows its package.
        return try { context?.packageManager?.getPackageInfo(packageName, 0) != null } catch (e: PackageManager.NameNotFoundException) { false }
    }
}
