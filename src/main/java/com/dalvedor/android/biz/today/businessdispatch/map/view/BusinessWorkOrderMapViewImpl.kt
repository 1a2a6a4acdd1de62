/*
 * Shows work-order points on a Baidu map, grouped into clusters, and fetches them for the visible
 * area of the chosen city. Startup runs from onMapLoaded to startLocation and initLocation. The
 * location callback centers the map and asks the presenter for the city. updateCity then stores
 * pkCity and calls refresh, which sends the visible bounds and searchType to the presenter. The
 * presenter answers with setData, which redraws the markers. Tapping a point fills the shared
 * dispatchDetail and requests the work-order detail, and setWorkOrderDetail or
 * setCompanyMapDetails then shows the bottom sheet. A map status listener calls refresh again
 * after a drag or zoom-out.
 */
package com.dalvedor.android.biz.today.businessdispatch.map.view

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterManager
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapDot
import com.dalvedor.android.biz.today.businessdispatch.map.model.DispatchDetail
import com.dalvedor.android.biz.today.businessdispatch.map.model.MyItem
import com.dalvedor.android.biz.today.businessdispatch.map.presenter.BusinessWorkOrderMapEventListener
import com.dalvedor.android.biz.today.businessdispatch.map.widget.WorkOrderCustomerBottomSheetLayout
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan
import com.dalvedor.android.biz.widget.load.LoadingView

class BusinessWorkOrderMapViewImpl(val mActivity: Activity) :
    DalvedorMvpView<BusinessWorkOrderMapEventListener>(mActivity), BaiduMap.OnMapClickListener,
    BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener,
    BusinessWorkOrderMapView {


    /**
     * Inflated without a parent; getView hands this root to the host, and every widget below is
     * looked up inside it.
     */
    private val mRootView: View =
        LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_business_work_order_map, null)
    private val mMapView: TextureMapView = mRootView.findViewById(R.id.mMapView)
    private var mBaiduMap: BaiduMap = mMapView.map
    /**
     * Bounds of the visible area at the last refresh; the status listener compares a dragged map
     * center against it to decide whether to reload.
     */
    private var latlngBounds: LatLngBounds? = null
    private var currentLatLng: LatLng? = null //当前城市的经纬度
    private var myLatLng: LatLng? = null //我的位置的位置信息
    /**
     * Built when a point is tapped, filled in by the presenter callbacks, and set back to null by
     * setWorkOrderDetail once the sheet is shown.
     */
    private var dispatchDetail: DispatchDetail? = null

    //根据派车图标显示地图标注点
    private val mIconDispatched =
        BitmapDescriptorFactory.fromResource(R.drawable.biz_today_ic_work_order_map_dispatched)


    //根据派车图标显示地图标注点
    private val mIconNotDispatched =
        BitmapDescriptorFactory.fromResource(R.drawable.biz_today_ic_work_order_map_not_dispatched)


    /**
     * Reused across refreshes, so each put overwrites its key; when the bounds are null, the
     * min/max keys from the previous request stay in the map.
     */
    private val params: MutableMap<String, Any> = mutableMapOf()
    /**
     * Copy of the last server result; a cluster tap rebuilds the cluster items from this list
     * without a new request.
     */
    private val workOrderMapDotAllList: MutableList<BusinessWorkOrderMapDot> = mutableListOf()
    /**
     * Zoom used by showMapCenter whenever the camera moves to currentLatLng.
     */
    private val defaultZoom = 19f
    /**
     * Levels added on a cluster tap, e.g. zoom 15.5 becomes 18.5.
     */
    private val rankZoom = 3f

    private var defaultPlanID = -1
    /**
     * startZoom and mapChangeBehavior are recorded in onMapStatusChangeStart and read in
     * onMapStatusChangeFinish to tell a drag from a zoom.
     */
    private var startZoom = 0f
    private var mapChangeBehavior: Int = 0
    /**
     * Empty until a city is set by updateCity or the city selector; sent as the "pkCity" request
     * parameter.
     */
    private var pkCity = ""

    //搜索接口调用 1:查询未派车的工单  2:查询全部的工单
    private var searchType: Int = 1

    //点击marker时的派车工单号
    private var workOrderId: String = "0"

    /**
     * Registers this view for map callbacks; onMapLoaded is what starts location. initMapEvent
     * later replaces the marker-click and status listeners.
     */
    init {
        mBaiduMap.setOnMapLoadedCallback(this)
        mBaiduMap.setOnMarkerClickListener(this)
        mBaiduMap.setOnMapClickListener(this)
    }

    // 聚合管理器
    private val mClusterManager = ClusterManager<MyItem>(mActivity, mBaiduMap)
    override fun getView() = mRootView

    override fun getBaiduMap(): BaiduMap = mBaiduMap

    /**
     * Runs after mClusterManager is created, because Kotlin runs initializers and init blocks in
     * textual order; moving this block above that property would use an uninitialized cluster
     * manager.
     */
    init {
        //初始化单个marker的点击事件，聚合默认开启聚合功能
        mClusterManager.cluster()
        initMapEvent()
        // The city card stays hidden and the loading view spins until the map loads; startLocation
        // reverses both.
        mRootView.findViewById<CardView>(R.id.mCvCity).visibility = View.GONE
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

    }

    /**
     * Wires the cluster manager, the status listener that triggers reloads, the search-type toggle
     * and the location and zoom buttons.
     */
    private fun initMapEvent() {
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager)
        mBaiduMap.setOnMarkerClickListener(mClusterManager)

        mRootView.findViewById<CardView>(R.id.mCvCity).setOnClickListener {
            selectVisitPlanCity()
        }

        // At the maximum zoom, points with the same coordinates cannot split any further, so a
        // list dialog lets the user pick one. Otherwise the map zooms in on the cluster and the
        // items are re-clustered.
        mClusterManager.setOnClusterClickListener { cluster ->
            val mapZoom = mBaiduMap.mapStatus.zoom
            //点击聚合气泡，由于坐标点相同，无法继续以聚合形式显示，会出现提取内容失败问题。
            //1.判断地图是否达到缩放上限，如果已经达到上限，弹出dialog,让用户手动提取。
            if (mapZoom == 21F) {
                showMapZoomMaxVisitPlan(ArrayList<MyItem>(cluster.items))
            } else {
                //未达到缩放上限，放大地图。
                val builder = MapStatus.Builder()
                builder.target(cluster.position).zoom(mapZoom + rankZoom)
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                log("更新聚合数据")
                //重新加载数据
                clusterVisitOverlayToMap()

            }
            false
        }

        /**
         * 设置单个标注物点击事件。
         */
        mClusterManager.setOnClusterItemClickListener { item ->
            workOrderId = item.businessWorkOrderMapDot.workOrderID
            val businessWorkOrderMapDot = item.businessWorkOrderMapDot
            if (dispatchDetail == null) {
                dispatchDetail = DispatchDetail()
            }
            dispatchDetail?.apply {
                latitude = item.businessWorkOrderMapDot.latitude
                longitude = item.businessWorkOrderMapDot.longitude
                address = item.businessWorkOrderMapDot.company
            }
            presenter.getWorkOrderDetailEvent(
                0,
                businessWorkOrderMapDot.workOrderID,
                businessWorkOrderMapDot.pkCompany
            )
            true
        }
        /**
         * 监听地图变化
         */
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(mapStatus: MapStatus) {
            }


            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                mClusterManager.onMapStatusChangeFinish(mapStatus)
                val endZoom = mapStatus.zoom
                log("end:${mapStatus.zoom}  mapChangeBehavior:$mapChangeBehavior")
                // Same zoom plus a gesture means a drag. Data reloads only when the new center
                // lies outside the bounds fetched last time.
                if (endZoom == startZoom && mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    log("用户拖拽地图行为")
                    if (latlngBounds != null && mapStatus.target != null) {
                        if (!latlngBounds!!.contains(mapStatus.target!!)) {
                            log("用户拖拽地图行为，地图中心点离开屏幕。")
                            refresh()
                        } else {
                            log("用户拖拽地图行为，地图中心点 没有 离开屏幕。")
                        }
                    }
                } else if (mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE || mapChangeBehavior == BaiduMap.OnMapStatusChangeListener.REASON_API_ANIMATION) {
                    //用户手势缩小地图，刷新数据，(因为地图的放大只能看到更少的的点)
                    val deltaZoom = endZoom - startZoom
                    if (deltaZoom < 0 && Math.abs(deltaZoom) >= 1.6) {
                        log("用户手势缩小地图，刷新数据。")
                        refresh()
                    }
                }
            }

            // Overload that receives the change reason, stored for the finish callback.
            override fun onMapStatusChangeStart(mapStatus: MapStatus, i: Int) {
                startZoom = mapStatus.zoom
                mapChangeBehavior = i
                log("start:${mapStatus.zoom}")
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            }

        })

        // Selects searchType 1, swaps the two button styles and reloads; tapping the already
        // selected button does nothing.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvWorkOrderMark).setOnClickListener {
            if (searchType != 1) {
                searchType = 1
                mRootView.findViewById<AppCompatTextView>(R.id.mTvWorkOrderMark)
                    .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text6))
                mRootView.findViewById<AppCompatTextView>(R.id.mTvWorkOrderMark)
                    .setBackgroundResource(R.drawable.biz_today_shape_business_work_order_map_button_left_green_bg)
                mRootView.findViewById<AppCompatTextView>(R.id.mTvAllMark)
                    .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text1))
                mRootView.findViewById<AppCompatTextView>(R.id.mTvAllMark)
                    .setBackgroundResource(R.drawable.biz_today_shape_business_work_order_map_button_right_white_bg)
                refresh()
            }
        }

        // Mirror of the handler above for searchType 2.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvAllMark).setOnClickListener {
            if (searchType != 2) {
                searchType = 2
                mRootView.findViewById<AppCompatTextView>(R.id.mTvWorkOrderMark)
                    .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text1))
                mRootView.findViewById<AppCompatTextView>(R.id.mTvWorkOrderMark)
                    .setBackgroundResource(R.drawable.biz_today_shape_business_work_order_map_button_left_white_bg)
                mRootView.findViewById<AppCompatTextView>(R.id.mTvAllMark)
                    .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text6))
                mRootView.findViewById<AppCompatTextView>(R.id.mTvAllMark)
                    .setBackgroundResource(R.drawable.biz_today_shape_business_work_order_map_button_right_green_bg)
                refresh()
            }
        }

        mRootView.findViewById<AppCompatImageButton>(R.id.mIbLocation).setOnClickListener {
            initLocation()
        }

        // Both zoom buttons step one level through setMapZoom, which rejects levels outside its
        // range.
        mRootView.findViewById<AppCompatImageButton>(R.id.mIbZoomAdd).setOnClickListener {
            setMapZoom(mBaiduMap.mapStatus.zoom + 1)
        }

        mRootView.findViewById<AppCompatImageButton>(R.id.mIbZoomSubtract).setOnClickListener {
            setMapZoom(mBaiduMap.mapStatus.zoom - 1)
        }
    }


    /**
     * Called once the map has loaded, after the map controls are trimmed.
     */
    override fun startLocation() {
        initLocation()
        mRootView.findViewById<CardView>(R.id.mCvCity).visibility = View.VISIBLE
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).hide()

    }

    /**
     * 更新城市
     */
    override fun updateCity(city: Cities) {
        // Stores the city key as text and reloads with the new key.
        pkCity = city.pkCity.toString()
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCity).text = city.city
        refresh()
    }

    /**
     * Closes any open bottom sheet, then requests points for the current city, the visible bounds
     * and the selected searchType.
     */
    override fun refresh() {
        mRootView.findViewById<WorkOrderCustomerBottomSheetLayout>(R.id.mBottomSheet).hide()
        this.latlngBounds = getLatLngFromScreenLocation()
        params.put("pkCity", pkCity)
        latlngBounds?.let {
            params.put("minLongitude", it.southwest.longitude)
            params.put("minLatitude", it.southwest.latitude)
            params.put("maxLongitude", it.northeast.longitude)
            params.put("maxLatitude", it.northeast.latitude)
        }
        params.put("searchType", searchType)
        presenter.getCompanyMapListEvent(params)
    }

    /**
     * 设置聚合点 数据
     */
    override fun setData(workOrderMapDotAllList: List<BusinessWorkOrderMapDot>) {
        // Replaces the stored list rather than appending, then redraws all overlays.
        this.workOrderMapDotAllList.clear()
        this.workOrderMapDotAllList.addAll(workOrderMapDotAllList)
        updateData()
    }

    override fun onFailure(e: RespException) {
        showToast("获取数据错误：${e.message}")
    }

    override fun onResume() {
        mMapView.onResume()
    }

    override fun onPause() {
        mMapView.onPause()
    }

    /**
     * Stops the shared location helper before the map view is destroyed, so no callback reaches a
     * dead map.
     */
    override fun onDestroy() {
        LocationHelper.getInstance().stopLocation()
        mMapView.onDestroy()
    }

    override fun onMapClick(p0: LatLng?) {

    }

    override fun onMapPoiClick(p0: MapPoi?) {

    }

    /**
     * removeViewAt throws if the map view has no child at index 1, so the trimming is wrapped;
     * startLocation runs either way.
     */
    override fun onMapLoaded() {
        try {
            mMapView.removeViewAt(1)
            mMapView.showZoomControls(false)
            mMapView.showScaleControl(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startLocation()
    }

    /**
     * Shows the sheet only for markers whose extra info carries a DispatchDetail under
     * EXTRA_VISIT_PLAN_MARKER; returning true consumes the click.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker == null) return true

        val extraInfo = marker.extraInfo
        if (extraInfo != null) {
            val serializable =
                extraInfo.getSerializable(EXTRA_VISIT_PLAN_MARKER) as DispatchDetail?
            if (serializable != null) {
                mRootView.findViewById<WorkOrderCustomerBottomSheetLayout>(R.id.mBottomSheet)
                    .show(serializable)
            }
        }
        return true
    }


    /**
     * dotsArray and titleList are filled in step, skipping items without a dot, so the dialog
     * index `which` picks the matching dot. No dialog appears when no item has a dot.
     */
    private fun showMapZoomMaxVisitPlan(itemList: List<MyItem>) {
        val dotsArray = mutableListOf<BusinessWorkOrderMapDot>()
        val titleList = mutableListOf<String>()
        for (item in itemList) {
            if (item.businessWorkOrderMapDot == null) {
                continue
            }
            item.businessWorkOrderMapDot?.let { dotsArray.add(it) }
            if (item.businessWorkOrderMapDot == null) continue
            titleList.add(item.businessWorkOrderMapDot.company)
        }
        if (titleList.isEmpty()) return
        AlertDialog.Builder(mActivity).setItems(titleList.toTypedArray()) { dialog, which ->
            val dot = dotsArray[which]
            workOrderId = dot.workOrderID
            if (dispatchDetail == null) {
                dispatchDetail = DispatchDetail()
            }
            dispatchDetail?.apply {
                latitude = dot.latitude
                longitude = dot.longitude
                address = dot.company
            }

            presenter.getWorkOrderDetailEvent(
                0,
                dot.workOrderID,
                dot.pkCompany
            )
        }.show()
    }


    /**
     * On success both currentLatLng and myLatLng take the device position. The map is centered,
     * and the presenter resolves the city name, which leads to updateCity.
     */
    private fun initLocation() {
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            //定位成功
            override fun onLocation(location: BDLocation) {
                // 设置当前位置
                currentLatLng = LatLng(location.latitude, location.longitude)
                myLatLng = currentLatLng
                showMapCenter()
                // A missing city name is passed as an empty string instead of null.
                presenter.getCitiesByCityNameEvent(location.city.orEmpty())
            }

            // 定位开始
            override fun onStart() {
            }

            // 定位失败
            override fun onFail() {
                showToast("定位失败，请重新定位。")
            }
        })
    }

    /**
     * 获取当前地图可视区域的范围
     */
    private fun getLatLngFromScreenLocation(): LatLngBounds? {
        latlngBounds = mBaiduMap.mapStatus.bound
        return latlngBounds
    }

    /**
     * 选择城市
     */
    private fun selectVisitPlanCity() {
        // The chosen city comes back through onActivityResult with REQUEST_CODE_SELECT_CITY.
        CitySelectorLauncher.of(mActivity)
            .setCancelable(false)
            .startSelectorForResult(REQUEST_CODE_SELECT_CITY)
    }

    //刷新地图上的覆盖物
    private fun updateData() {
        // clear removes every overlay, including the own-location marker, so that marker is added
        // again before the clusters.
        mBaiduMap.clear()
        addCenterMarker()
        clusterVisitOverlayToMap()
    }

    /**
     * 聚合地图
     */
    private fun clusterVisitOverlayToMap() {
        val options: MutableList<MyItem> = ArrayList<MyItem>()
        for (dot in workOrderMapDotAllList) {
            // toInt throws NumberFormatException on a non-numeric id. "0" gets the not-dispatched
            // icon and "125" the dispatched one.
            val bitmapDescriptor = if (dot.workOrderID.toInt() > 0) {
                mIconDispatched
            } else {
                mIconNotDispatched
            }
            val latLng = LatLng(dot.latitude, dot.longitude)
            options.add(MyItem(latLng, bitmapDescriptor, dot))
        }
        mClusterManager.clearItems()
        mClusterManager.addItems(options)
        mClusterManager.cluster()
    }

    //根据 pkCompany 查询到的公司信息
    override fun setCompanyMapDetails(data: VisitPlan.VisitPlanModel) {
        dispatchDetail?.apply {
            agentType = data.agentType
            pkCompany = data.pkCompany
            company = data.company
            principal = data.principal
            businessStatus = data.serviceStatus
        }
        if (workOrderId.toInt() < 0 || workOrderId.toInt() == 0) {
            dispatchDetail?.let {
                mRootView.findViewById<WorkOrderCustomerBottomSheetLayout>(R.id.mBottomSheet).show(it)
            }
        }

    }

    //工单详情查询结果
    override fun setWorkOrderDetail(data: BusinessDetails) {
        dispatchDetail?.apply {
            customerName = data.customerName
            customerCellphone = data.customerCellphone
            description = data.description
        }
        dispatchDetail?.let {
            mRootView.findViewById<WorkOrderCustomerBottomSheetLayout>(R.id.mBottomSheet).show(it)
        }
        dispatchDetail = null
    }

    // 获取选择以后的城市的
    override fun setCityLatLng(latLng: LatLng) {
        currentLatLng = latLng
        showMapCenter()
        refresh()

    }

    /**
     * Only a successful result with data is handled. The label and pkCity update at once, and the
     * reload waits for setCityLatLng.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SELECT_CITY -> {
                    val city = CitySelectorLauncher.getSelectedDistrict(data).city
                    pkCity = city.pkCity.toString()
                    mRootView.findViewById<AppCompatTextView>(R.id.mTvCity).text = city.city
                    presenter.getCityLatLngByCityNameEvent(city.city)
                }
            }
        }
    }

    /**
     * Does nothing while currentLatLng is null; otherwise animates to it at defaultZoom.
     */
    private fun showMapCenter() {
        currentLatLng?.let { latLng ->
            val builder = MapStatus.Builder()
            builder.target(latLng).zoom(defaultZoom)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    /**
     * Returns without drawing when the device location is not known yet.
     */
    private fun addCenterMarker() {
        //定义Maker坐标点

        val point = myLatLng?.let { LatLng(it.latitude, it.longitude) } ?: return

        //构建Marker图标
        val bitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.biz_ic_map_current_location)


        //构建MarkerOption，用于在地图上添加Marker
        val option: OverlayOptions = MarkerOptions()
            .position(point)
            .icon(bitmap)
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option)
    }


    /**
     * Accepts levels in (3, 21]: at 21, + gives 22 and is ignored; at 4, − gives 3 and is ignored.
     * Each accepted step also re-centers on currentLatLng.
     */
    private fun setMapZoom(zoom: Float) {
        val maxZoomLevel = 21f
        val minZoomLevel = 3f
        if (zoom > minZoomLevel && zoom <= maxZoomLevel) {
            val builder = MapStatus.Builder()
            builder.target(currentLatLng).zoom(zoom)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    private fun log(message: String) {
    }

    companion object {
        private const val TAG = "VisitPlanMap"
        private const val EXTRA_VISIT_PLAN_MARKER = "extraVisitPlanMarker"
        /**
         * Request code matched in onActivityResult for the city selector.
         */
        private const val REQUEST_CODE_SELECT_CITY = 32

    }

}
