/*
 * Drives a Baidu map screen for visit plans: it clusters plan companies into markers, draws card
 * overlays for visit details, and lets the user switch city and route mode. Loading starts in
 * onMapLoaded, which asks the presenter for today's data; setDefaultCompany then centres the
 * camera and calls refresh, which sends the city and the visible bounds to the presenter. Data
 * comes back through setVisitPlanAllList, addCustomerCardOverlay and showCustomerDetail. Camera
 * moves can call refresh again through the status-change listener, which compares the zoom and
 * behavior recorded when a move starts with the state when it ends. pkCity, the shared params map
 * and latlngBounds carry state between these calls.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.common.map.clusterutil.clustering.Cluster
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterManager
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan.VisitPlanModel
import com.dalvedor.android.biz.today.visitplan.plan.map.model.MyItem
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMap
import com.dalvedor.android.biz.today.visitplan.plan.map.presenter.IVisitPlanMapViewEvent
import com.dalvedor.android.biz.today.visitplan.plan.map.widget.VisitCustomerBottomSheetLayout
import com.dalvedor.android.biz.today.visitplan.plan.map.widget.VisitCustomerCardView
import com.dalvedor.android.biz.widget.load.LoadingView
import kotlin.math.abs

/**
 * Serves as both the MVP view and the map's click and load callback target, so map events and
 * presenter results meet in one object.
 */
class VisitPlanMapViewImpl
(val mActivity: Activity)
    : DalvedorMvpView<IVisitPlanMapViewEvent>(mActivity), IVisitPlanMapView,
    BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener {

    companion object {
        private const val TAG = "VisitPlanMap"
        /**
         * Bundle key under which addCustomerCardOverlay stores a VisitPlanModel and onMarkerClick
         * reads it back.
         */
        private const val EXTRA_VISIT_PLAN_MARKER = "extraVisitPlanMarker"
        /**
         * Request code for the city selector; onActivityResult only handles results with this
         * code.
         */
        private const val REQUEST_CODE_SELECT_CITY = 32
    }

    // Marker icons are built once and shared by every cluster item; addMarkers picks one per plan.
    private val mIconVisited: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.biz_today_ic_visit_plan_map_visited)
    private val mIconNotVisited: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.biz_today_ic_visit_plan_map_not_visited)
    private val mRootView: View = LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_visit_plan_map, null)
    private val mMapView: TextureMapView = mRootView.findViewById(R.id.mMapView)
    private val mBaiduMap: BaiduMap = mMapView.map
    private val mClusterManager: ClusterManager<MyItem> = ClusterManager(mActivity, mBaiduMap)
    // A single map reused by every refresh, so keys set by an earlier call stay in it when
    // latlngBounds is null.
    private val params: MutableMap<String, Any> = mutableMapOf()
    // Source for the clustered markers; addMarkers rebuilds every cluster item from this list.
    private val visitPlanAllList: MutableList<VisitPlanMap> = arrayListOf()
    // Only used by setDefaultCompany to find the city of the default plan.
    private val visitPlanTodayList: MutableList<VisitPlanModel> = arrayListOf()

    private val defaultZoom: Float = 10f// 默认缩放等级
    // Used both as the zoom step when a cluster is tapped and as the exclusive lower limit in
    // setMapZoom.
    private val rankZoom: Float = 3f // 缩放差值

    private var lastZoom: Float = 0F// 地图最后缩放等级
    private var mapChangeBehavior: Int = 0 // 地图改变行为
    private var currentLatLng: LatLng? = null// 当前城市经纬度
    // Starts at 17, the value the menu assigns to biking, which matches the label init sets.
    private var routePlanWay: Int = 17// 路径规划方式
    // -1 means no plan still waits for its bottom sheet; addCustomerCardOverlay resets it to -1
    // after showing the matching plan once.
    private var defaultPlanID: Int = -1
    private var pkCity: String = ""
    // Bounds captured at the last refresh; the drag check compares the new map centre against this
    // area.
    private var latlngBounds: LatLngBounds? = null// 地图可视范围

    init {
        mBaiduMap.setOnMapLoadedCallback(this)
        mBaiduMap.setOnMarkerClickListener(this)
        mBaiduMap.setOnMapClickListener(this)
        // Clusters the item set, which is still empty because markers only arrive after the
        // presenter answers.
        mClusterManager.cluster()
        initMapEvent()
        mRootView.findViewById<AppCompatTextView>(R.id.mTvNavigationMethod).text = "骑行"
        // The route-mode and city cards stay hidden and the loading view shows until
        // setDefaultCompany runs.
        mRootView.findViewById<CardView>(R.id.mCvNavigationMethod).visibility = View.GONE
        mRootView.findViewById<CardView>(R.id.mCvCity).visibility = View.GONE
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

    }


    private fun initMapEvent() {
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager)
        mBaiduMap.setOnMarkerClickListener(mClusterManager)
        mRootView.findViewById<CardView>(R.id.mCvNavigationMethod).setOnClickListener {
            showNavigationMethodMenu(mRootView.findViewById(R.id.mTvNavigationMethod))
        }
        mRootView.findViewById<CardView>(R.id.mCvCity).setOnClickListener {
            startCitySelect()
        }
        // Example: tapping a cluster at zoom 12 animates to zoom 15 centred on the cluster. At the
        // ceiling of 21 a list dialog is shown instead, because zooming cannot split the cluster
        // any further.
        mClusterManager.setOnClusterClickListener(object : ClusterManager.OnClusterClickListener<MyItem> {
            override fun onClusterClick(cluster: Cluster<MyItem>): Boolean {
                val zoom = mBaiduMap.mapStatus.zoom
                if (zoom == 21f) {
                    showVisitPlanChooser(ArrayList(cluster.items))
                } else {
                    val builder = MapStatus.Builder()
                    builder.target(cluster.position).zoom(zoom + rankZoom)
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                    log("更新聚合数据")
                    addMarkers()
                }
                return false
            }
        })
        mClusterManager.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<MyItem> {
            override fun onClusterItemClick(item: MyItem): Boolean {
                // A single item opens its details through the presenter using its plan ID and
                // company key; an item with no visitPlan does nothing.
                item.visitPlan?.apply {
                    presenter.getCompanyMapDetailsEvent(planID, pkCompany)
                }
                return true
            }
        })
        // Replaces the cluster manager as the status listener, so the finish event is passed on to
        // it by hand on the next line.
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {

            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                mClusterManager.onMapStatusChangeFinish(mapStatus)
                val zoom = mapStatus.zoom
                log("end:" + mapStatus.zoom + "  mapChangeBehavior:" + mapChangeBehavior)
                // 缩放等级不变，并且是用户拖拽地图行为。
                if (zoom == lastZoom && mapChangeBehavior == 1) {
                    log("用户拖拽地图行为")
                    if (latlngBounds != null) {
                        val target = mapStatus.target
                        if (target != null && !latlngBounds!!.contains(target)) {
                            log("用户拖拽地图行为，地图中心点离开屏幕。")
                            refresh()
                        } else {
                            log("用户拖拽地图行为，地图中心点 没有 离开屏幕。")
                        }
                    }
                }
                // 没有 程序触发地图改变
                else if (mapChangeBehavior == 1 || mapChangeBehavior == 2) {
                    // Only zooming out by at least 1.6 levels reloads data. Example: 14 to 12
                    // gives -2 and triggers a refresh; 14 to 13 gives -1 and does not. Zooming in
                    // never refreshes.
                    val diffZoom = zoom - lastZoom
                    if (diffZoom < 0 && abs(diffZoom) >= 1.6) {
                        log("用户手势缩小地图，刷新数据。")
                        refresh()
                    }
                }
            }

            override fun onMapStatusChange(mapStatus: MapStatus) {

            }


            override fun onMapStatusChangeStart(mapStatus: MapStatus) {

            }

            // Records the zoom and behavior that onMapStatusChangeFinish compares against, so this
            // must run before the finish callback of the same move.
            override fun onMapStatusChangeStart(mapStatus: MapStatus, behavior: Int) {
                lastZoom = mapStatus.zoom
                mapChangeBehavior = behavior
                log("start:" + mapStatus.zoom)

            }
        })
        mRootView.findViewById<AppCompatImageButton>(R.id.mIbLocation).setOnClickListener {
            //定位
            locateCurrentPosition()
        }
        mRootView.findViewById<AppCompatImageButton>(R.id.mIbZoomAdd).setOnClickListener {
            //放大
            setMapZoom(mBaiduMap.mapStatus.zoom + 1)
        }
        mRootView.findViewById<AppCompatImageButton>(R.id.mIbZoomSubtract).setOnClickListener {
            //缩小
            setMapZoom(mBaiduMap.mapStatus.zoom - 1)
        }

    }

    // The stored today list is replaced only when the new list is non-empty. A positive planID
    // centres on the given point and refreshes with the city of the matching plan; if no plan
    // matches, no refresh happens. A planID that is zero or less, or an empty today list, falls
    // back to the device location.
    override fun setDefaultCompany(planID: Int, latitude: Double, longitude: Double, list: List<VisitPlanModel>?) {
        if (list != null && list.isNotEmpty()) {
            visitPlanTodayList.clear()
            visitPlanTodayList.addAll(list)
        }
        if (planID > 0) {
            this@VisitPlanMapViewImpl.currentLatLng = LatLng(latitude, longitude)
            this@VisitPlanMapViewImpl.defaultPlanID = planID
            animateToCurrentLatLng()
            if (visitPlanTodayList.isNotEmpty()) {
                for (model in visitPlanTodayList) {
                    if (model.planID == defaultPlanID) {
                        pkCity = model.pkCity
                        mRootView.findViewById<AppCompatTextView>(R.id.mTvCity).text = model.city
                        refresh()
                        break
                    }
                }
            } else {
                locateCurrentPosition()
            }
        } else {
            locateCurrentPosition()
        }
        // Runs on every path, so the cards appear and the loader hides even while a location
        // request is still pending.
        mRootView.findViewById<CardView>(R.id.mCvNavigationMethod).visibility = View.VISIBLE
        mRootView.findViewById<CardView>(R.id.mCvCity).visibility = View.VISIBLE
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    override fun getMapView(): View {
        return mRootView
    }

    override fun getBaiduMap(): BaiduMap {
        return mBaiduMap
    }

    override fun getRoutePlanWay(): Int {
        return routePlanWay
    }

    // Sets the city key and label, then reloads data for the current view.
    override fun updateCity(cities: Cities) {
        pkCity = cities.pkCity.toString()
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCity).setText(cities.city)
        refresh()
    }

    override fun refresh() {
        // The bottom sheet is hidden first, so a stale company card is not left open while new
        // data loads.
        mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).hide()
        latlngBounds = fetchMapBounds()
        params["pkCity"] = pkCity
        if (latlngBounds != null) {
            params["minLongitude"] = latlngBounds!!.southwest.longitude
            params["minLatitude"] = latlngBounds!!.southwest.latitude
            params["maxLongitude"] = latlngBounds!!.northeast.longitude
            params["maxLatitude"] = latlngBounds!!.northeast.latitude
        }
        presenter.getCompanyMapListEvent(params)
    }

    // Copies the list rather than keeping the caller's reference; redrawMarkers then clears all
    // overlays, including card overlays, before re-adding the clustered markers.
    override fun setVisitPlanAllList(visitPlanAllList: MutableList<VisitPlanMap>) {
        this@VisitPlanMapViewImpl.visitPlanAllList.clear()
        this@VisitPlanMapViewImpl.visitPlanAllList.addAll(visitPlanAllList)
        redrawMarkers()
    }

    override fun onFailure(e: ApiException) {
        showMessage("获取数据错误：" + e.message)
    }

    override fun onResume() {
        mMapView.onResume()
    }

    override fun onPause() {
        mMapView.onPause()
    }

    // Stops location updates before the map view is destroyed, so a late fix does not reach a
    // destroyed map.
    override fun onDestroy() {
        LocationHelper.getInstance().stopLocation()
        mMapView.onDestroy()

    }

    override fun onMapClick(latLng: LatLng?) {

    }

    override fun onMapPoiClick(mapPoi: MapPoi?) {

    }

    // Hiding the built-in child view and controls is wrapped in try, so a layout that differs from
    // the expected one only logs a stack trace. The presenter's first data request is sent only
    // once the map has loaded.
    override fun onMapLoaded() {
        try {
            mMapView.removeViewAt(1)
            mMapView.showZoomControls(false)
            mMapView.showScaleControl(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        presenter.getVisitPlanTodayDataEvent()
    }

    // Only overlays carrying a VisitPlanModel under EXTRA_VISIT_PLAN_MARKER open the bottom sheet.
    // The method always returns true, so the map does not handle the tap any further.
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker == null) {
            return true
        }
        val extraInfo = marker.extraInfo
        if (extraInfo != null) {
            val singleMarker = extraInfo.getSerializable(EXTRA_VISIT_PLAN_MARKER) as VisitPlanModel?
            if (singleMarker != null) {
                mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).show(singleMarker)
            }
        }
        return true
    }

    // visitPlans and companies are filled together, so the dialog's index `which` points at the
    // matching plan. Items without a plan are skipped, and if none remain no dialog is shown.
    private fun showVisitPlanChooser(clusterItems: MutableList<MyItem>) {
        val visitPlans = mutableListOf<VisitPlanMap>()
        val companies = mutableListOf<String>()
        for (myItem in clusterItems) {
            if (myItem.visitPlan != null) {
                visitPlans.add(myItem.visitPlan!!)
                companies.add(myItem.visitPlan!!.company)
            }
        }
        if (companies.isEmpty()) {
            return
        }
        AlertDialog.Builder(mActivity).setItems(companies.toTypedArray()) { _, which ->
            val model = visitPlans[which]
            presenter.getCompanyMapDetailsEvent(model.planID, model.pkCompany)
        }.show()
    }

    private fun locateCurrentPosition() {
        LocationHelper.getInstance().requestLocation(object : LocationCallback {

            override fun onStart() {

            }

            // A successful fix moves the camera, then looks the city up by name; a missing city
            // name is sent as an empty string.
            override fun onLocation(location: BDLocation) {
                currentLatLng = LatLng(location.latitude, location.longitude)
                animateToCurrentLatLng()
                presenter.getCitiesByCityNameEvent(location.city ?: "")
            }

            override fun onFail() {
                showMessage("定位失败，请重新定位。")
            }
        })
    }

    // Also stores the result in latlngBounds, so calling this updates the drag check's reference
    // area.
    private fun fetchMapBounds(): LatLngBounds? {
        latlngBounds = mBaiduMap.mapStatus.bound
        return latlngBounds
    }

    private fun showNavigationMethodMenu(anchor: View) {
        val popupMenu = PopupMenu(mActivity, anchor)
        popupMenu.menuInflater.inflate(R.menu.biz_today_menu_visit_plan_navigation_method, popupMenu.menu)
        popupMenu.show()
        // The listener is set after show(), which still works because it only runs on a later tap.
        // Example mapping: walking 16, biking 17, transit 18, driving 19, and any other item 16.
        // The new mode goes to the bottom sheet before the refresh.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            routePlanWay = when (menuItem.itemId) {
                R.id.menu_navigation_method_walking -> {
                    16
                }
                R.id.menu_navigation_method_biking -> {
                    17
                }
                R.id.menu_navigation_method_driving -> {
                    19
                }
                R.id.menu_navigation_method_transit -> {
                    18
                }
                else -> {
                    16
                }
            }
            mRootView.findViewById<AppCompatTextView>(R.id.mTvNavigationMethod).text = menuItem.title
            mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).setRoutePlanWay(routePlanWay)
            refresh()
            false
        }
    }

    // The selector cannot be cancelled; its result comes back through onActivityResult with
    // REQUEST_CODE_SELECT_CITY.
    private fun startCitySelect() {
        val cancelable = false
        CitySelectorLauncher.of(mActivity)
            .setCancelable(cancelable)
            .startSelectorForResult(REQUEST_CODE_SELECT_CITY)
    }

    // BaiduMap.clear removes every overlay, including the card overlays from
    // addCustomerCardOverlay, not just cluster markers.
    private fun redrawMarkers() {
        mBaiduMap.clear()
        addMarkers()
    }

    private fun addMarkers() {
        val items = mutableListOf<MyItem>()
        for (visitPlan in visitPlanAllList) {
            // A plan whose visitTime DateUtils treats as empty gets the not-visited icon; any
            // other plan gets the visited icon.
            val descriptor = if (DateUtils.isEmpty(visitPlan.visitTime)) mIconNotVisited else mIconVisited
            val position = LatLng(visitPlan.latitude, visitPlan.longitude)
            items.add(MyItem(position, descriptor, visitPlan))
        }
        // Old items are cleared before the new ones are added, so calling this repeatedly, as the
        // cluster click does, does not duplicate markers.
        mClusterManager.clearItems()
        mClusterManager.addItems(items)
        mClusterManager.cluster()
    }

    override fun addCustomerCardOverlay(data: VisitPlanModel, isLastVisitCompany: Boolean) {
        val latLng = LatLng(data.latitude, data.longitude)
        val visitCustomerCardView = VisitCustomerCardView(mActivity)
        // The last company gets an empty distance text. Example: nextStoreDistance 850 and
        // nextStoreDuration 450 give "距下家850米(7分钟)", since integer division turns 450 into 7.
        val distance = if (isLastVisitCompany) "" else String.format("距下家%d米(%d分钟)", data.nextStoreDistance, data.nextStoreDuration / 60)
        visitCustomerCardView.setData(data.visitTime, data.company, distance)
        val icon = BitmapDescriptorFactory.fromView(visitCustomerCardView)
        val offset = DensityUtils.dpToPx(mActivity, 20F)
        val bundle = Bundle()
        bundle.putSerializable(EXTRA_VISIT_PLAN_MARKER, data)

        // The negative 20 dp yOffset lifts the card above its point; the bundle lets onMarkerClick
        // recover the model.
        val options = MarkerOptions()
                .position(latLng)
                .yOffset(-offset)
                .extraInfo(bundle)
                .icon(icon)
        mBaiduMap.addOverlay(options)
        // The default plan from setDefaultCompany opens the sheet only the first time it arrives;
        // other plans just update the sheet's content.
        if (data.planID == defaultPlanID) {
            defaultPlanID = -1
            mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).show(data)
        } else {
            mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).update(data)
        }
    }

    override fun showCustomerDetail(data: VisitPlanModel) {
        mRootView.findViewById<VisitCustomerBottomSheetLayout>(R.id.mBottomSheet).show(data)
    }

    // Moves the camera to the city's point at the default zoom and reloads data for that view.
    override fun setCityLatLng(latLng: LatLng) {
        currentLatLng = latLng
        animateToCurrentLatLng()
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results with no data are ignored. After a city is picked, the city
        // key and label change at once, and the camera only moves once the presenter looks up the
        // city's position.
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

    // Jumps without animation to defaultZoom 10; does nothing while currentLatLng is still null.
    private fun animateToCurrentLatLng() {
        if (currentLatLng != null) {
            val mapStatusBuilder = MapStatus.Builder()
            mapStatusBuilder.target(currentLatLng).zoom(defaultZoom)
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
        }
    }

    // Example: at zoom 4, pressing minus asks for 3, which is not above rankZoom and is ignored;
    // at 21, plus asks for 22 and is ignored.
    private fun setMapZoom(zoom: Float) {
        if (zoom <= rankZoom || zoom > 21f) {
            return
        }
        val mapStatusBuilder = MapStatus.Builder()
        mapStatusBuilder.target(currentLatLng).zoom(zoom)
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
    }

    // The body is empty, so every log message in this class is dropped.
    private fun log(message: String) {
    }

}
