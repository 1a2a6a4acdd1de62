/*
 * Lets the user pick an installed map app and starts navigation between two points in it. If
 * neither the Baidu nor the Amap package is found, startNavi shows a toast and opens Baidu web
 * navigation instead. The Amap branch first converts both points from BD-09 to GCJ-02.
 */
package com.dalvedor.android.biz.common.map.navigation

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.CoordinateTransform
import com.dalvedor.android.biz.common.utils.MapUtils
import com.hjq.toast.ToastUtils

class NavigationMapHelper {
    companion object Companion {
        /**
         * Returns a fresh helper on every call; the class holds no state, so instances are
         * interchangeable.
         */
        fun with(): NavigationMapHelper {
            return NavigationMapHelper()
        }
    }

    fun startNavi(context: Context, latLng1: LatLng, address1: String, latLng2: LatLng, address2: String) {
        val items = mutableListOf<String>()
        val hasBaiduMap = AppUtils.isPackageAvailable(context, "com.baidu.BaiduMap")
        val hasAmap = AppUtils.isPackageAvailable(context, "com.autonavi.minimap")
        // Baidu is added before Amap, so with both installed Baidu sits at index 0. The click
        // handler matches the label text rather than the index, so these labels and the
        // comparisons below must stay identical.
        if (hasBaiduMap) items.add("百度地图")
        if (hasAmap) items.add("高德地图")

        // No map app installed: fall back to web navigation
        if (items.size == 0) {
            ToastUtils.show("您尚未安装百度或高德地图app或app版本过低,将启用网页导航")
            startWebNavi(context, latLng1, latLng2)
            return
        }

        AlertDialog.Builder(context)
            .setItems(items.toTypedArray()) { _, which ->
                if (items[which] == "百度地图") {
                    // Coordinates reach Baidu unconverted, in the same system the Amap branch
                    // treats as BD-09.
                    MapUtils.navigateWithBaiduMap(
                        context,
                        latLng1.latitude.toString(),
                        latLng1.longitude.toString(),
                        address1,
                        latLng2.latitude.toString(),
                        latLng2.longitude.toString(),
                        address2
                    )
                } else if (items[which] == "高德地图") {
                    // Converted results are ordered [longitude, latitude]
                    val gcj02StartLatLon = CoordinateTransform.bd09ToGcj02(latLng1.longitude, latLng1.latitude)
                    val gcj02EndLatLon = CoordinateTransform.bd09ToGcj02(latLng2.longitude, latLng2.latitude)
                    // Index 1 goes first because the LatLng constructor takes latitude before
                    // longitude.
                    val gcj02StartLatLng = LatLng(gcj02StartLatLon[1], gcj02StartLatLon[0])
                    val gcj02EndLatLng = LatLng(gcj02EndLatLon[1], gcj02EndLatLon[0])
                    MapUtils.navigateWithAmap(
                        context,
                        gcj02StartLatLng.latitude.toString(),
                        gcj02StartLatLng.longitude.toString(),
                        address1,
                        gcj02EndLatLng.latitude.toString(),
                        gcj02EndLatLng.longitude.toString(),
                        address2
                    )
                }
            }.show()
    }

    private fun startWebNavi(context: Context, latLng1: LatLng, latLng2: LatLng) {
        // The points are passed to Baidu's web navigation without conversion, as in the Baidu app
        // branch.
        val naviPara = NaviParaOption().startPoint(latLng1).endPoint(latLng2)
        BaiduMapNavigation.openWebBaiduMapNavi(naviPara, context)
    }
}
