/*
 * Runs a customer map screen: a Baidu map with clustered store markers, a filter bar, a search box
 * and a bottom sheet that shows either one store's details or a list of results. User actions such
 * as filter changes, searches, pans, zooms, long presses and marker taps become calls on the
 * presenter's event listener. The presenter answers through the IMapView setters, which redraw the
 * markers or fill the sheet. A point query needs pkCity, so until a city is known, refresh starts
 * device location, whose callback asks for the city; once setLocationCity or setPkCity stores it,
 * refresh runs again. Query arguments build up in the shared params map, and the bounds saved at
 * each fetch decide whether a later pan needs a new fetch.
 */
package com.dalvedor.android.biz.customer.map.v2.thiz.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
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
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.common.HttpTestSetting
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.map.clusterutil.clustering.Cluster
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterManager
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.StatusBarUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.session.CustomerSession
import com.dalvedor.android.biz.customer.map.v2.common.MapMarkerUtils
import com.dalvedor.android.biz.customer.map.v2.filter.view.MapFilterMenuLayout
import com.dalvedor.android.biz.customer.map.v2.filter.view.MapFilterTabLayout
import com.dalvedor.android.biz.customer.map.v2.store.fragment.MapStoreDetailsFragment
import com.dalvedor.android.biz.customer.map.v2.store.fragment.MapStoreListFragment
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord
import com.dalvedor.android.biz.customer.map.v2.tag.MapStoreTagActivity
import com.dalvedor.android.biz.customer.map.v2.thiz.model.CompanyDetailsMap
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapItem
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint
import com.dalvedor.android.biz.customer.map.v2.thiz.presenter.IMapEventListener
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.scrolllayout.ScrollLayout
import java.util.ArrayList
import kotlin.math.abs

/**
 * Builds the view from views and fragments already in the activity's layout, so it must be created
 * after the content view is set. companyDetailsMap, when given, supplies the start position in
 * place of device location.
 */
class MapViewImpl(private val mActivity: FragmentActivity,
                  private var companyDetailsMap: CompanyDetailsMap?)
    : DalvedorMvpView<IMapEventListener>(mActivity), IMapView, BaiduMap.OnMapClickListener,
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapLongClickListener, BaiduMap.OnMarkerClickListener {
    companion object {
        private const val TAG = "MapView"
        /**
         * Request code that ties the store-tag screen's result back to onActivityResult.
         */
        private const val REQUEST_CODE_STORE_TAG_ADD = 17
    }

    /**
     * Zoom at the start of the latest map status change, written by the status listener and
     * compared with endZoom when the change finishes.
     */
    private var startZoom = 0f
    /**
     * Zoom at the end of the latest status change; showMapCenter reuses it for manual relocation,
     * and 0 means no change has finished yet.
     */
    private var endZoom = 0f
    /**
     * Reason code of the latest status change start, checked in onMapStatusChangeFinish to tell
     * pans from zooms.
     */
    private var mapChangeBehavior = 0
    /**
     * Visible bounds captured by the last point fetch; a pan only refetches once the map center
     * leaves this area.
     */
    private var latlngBounds: LatLngBounds? = null
    private var currentLatLng: LatLng? = null
    /**
     * Set when the map finishes loading; fetchData resets the filter menu right away only after
     * this.
     */
    private var isMapLoaded = false
    /**
     * Records that fetchData arrived before the map loaded, so onMapLoaded performs the deferred
     * filter reset.
     */
    private var isInitMap = false
    /**
     * One-shot flag: when set, the next refresh clears it and fetches after a 350 ms delay instead
     * of at once.
     */
    private var isChangeRetrievalCondition = false
    /**
     * The single temporary marker placed by a long press; it is removed before a new one is added,
     * so at most one exists.
     */
    private var storeTagMapItem: MapItem? = null
    /**
     * Chooses the sheet content in updateOperateViewVisibility: 0 shows store details, any other
     * value shows the result list.
     */
    private var fragmentType = 0
    /**
     * Logged-in user id, compared with each point's user id to pick the follow-up marker style.
     */
    private var dalvedorUserId = 0

    private val mMapView: TextureMapView = mActivity.findViewById(R.id.mMapView)

    private var mBaiduMap: BaiduMap = mMapView.map

    private val mFragmentStoreDetails: MapStoreDetailsFragment =
            mActivity.supportFragmentManager.findFragmentById(R.id.mFragmentStoreDetails) as MapStoreDetailsFragment
    private var mFragmentStoreList: MapStoreListFragment =
            mActivity.supportFragmentManager.findFragmentById(R.id.mFragmentStoreList) as MapStoreListFragment

    // 定位后，默认的放大级别
    private val defaultZoom = 16.0f
    // 聚合后点击聚合项，地图放大级别提升
    private val rankZoom = 3.0f

    private val mapPointList = mutableListOf<MapPoint>()
    /**
     * Query arguments shared by the filter callback, the city setters and getMapPointData; keys
     * persist between fetches, so each fetch sends the latest filter, city, search text and bounds
     * together.
     */
    private var params = mutableMapOf<String, Any>()

    /**
     * Empty until a city is resolved; refresh treats empty as "locate first".
     */
    private var pkCity = ""

    private val statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity)
    /**
     * Sheet height limits in pixels: 415 dp when a tag or collected store is shown, 180 dp for the
     * other details type.
     */
    private val maxStoreTagOffset = DensityUtils.dpToPx(mActivity, 415f)
    private val maxStoreVisitOffset = DensityUtils.dpToPx(mActivity, 180f)

    private val mClusterManager: ClusterManager<MapItem>

    /**
     * Setup order matters: the cluster manager must exist before addMapStatusChangeListener
     * registers it, and the scroll layout's offsets are set before initStatus.
     */
    init {
        setStatusBarView()
        mClusterManager = ClusterManager<MapItem>(mActivity, mBaiduMap)
        mClusterManager.cluster()
        mActivity.findViewById<MapFilterTabLayout>(R.id.mFilterTabLayout).setupWithMenu(
                mActivity.findViewById(R.id.mDropDownMenuView), mActivity.findViewById(R.id.mFilterMenuLayout))
        mActivity.findViewById<MapFilterMenuLayout>(R.id.mFilterMenuLayout).setupWithTab(mActivity.findViewById(R.id.mDropDownMenuView),
                mActivity.findViewById(R.id.mFilterTabLayout)) { customerStatusID, customerAttributionID, storeStatusID ->
            params["customStatus"] = customerStatusID
            params["customType"] = customerAttributionID
            params["storeStatus"] = storeStatusID
            if (!TextUtils.isEmpty(pkCity)) {
                isChangeRetrievalCondition = true
                refresh()
            } else {
                showMapLocationByExtraData()
            }
        }
        mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).apply {
            // Lowest sheet offset keeps the sheet below the status bar plus 110 dp of header.
            val minOffset = statusBarHeight + DensityUtils.dpToPx(mActivity, 110f)
            setMinOffset(minOffset)
            setMaxOffset(maxStoreTagOffset)
            setExitOffset(0)
            setSupportExit(true)
            setSupportGesturesOpen(false)
            setAllowHorizontalScroll(true)
            setOnScrollChangedListener(object : ScrollLayout.OnScrollChangedListener {
                // Shows the operate row again the first time the sheet moves after an exit, and
                // only in details mode, while hiding the map's location and zoom cards.
                override fun onScrolling(currentPercent: Float) {
                    if (mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility == View.GONE) {
                        mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility =
                                if (fragmentType == 0) View.VISIBLE else View.GONE
                        updateOperateViewVisibility(-1, -1, 0)
                    }
                    // Maps scroll progress to background alpha (0 to 255 scale). Examples: -0.5
                    // gives 120 × 0.5 = 60; 1.0 gives 120; 0.5 gives 120 + 60 = 180; 0.25 gives
                    // 210, capped to 180; exactly 0 gives 180; values at or below -1 or above 1
                    // give 0.
                    val targetAlpha = if (currentPercent > -1.0f && currentPercent < 0.0f) {
                        120 * (1 + currentPercent)
                    } else if (currentPercent == 1.0f) {
                        120f
                    } else if (currentPercent < 1.0f && currentPercent > 0.0f) {
                        (120f + 120f * (1 - currentPercent)).let {
                            if (it > 180f) 180f
                            else it
                        }
                    } else if (currentPercent != 0.0f) {
                        0f
                    } else 180f

                    // mutate() keeps the alpha change on this background alone, not on other views
                    // that share the same drawable state.
                    mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).background.mutate().alpha = targetAlpha.toInt()
                }

                override fun onStatusChanged(currentStatus: ScrollLayout.ScrollStatus) {
                    when (currentStatus) {
                        // Once the sheet fully exits, the operate row hides and the map's location
                        // and zoom cards return.
                        ScrollLayout.ScrollStatus.EXIT -> {
                            mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.GONE
                            updateOperateViewVisibility(1, -1, 0)
                        }
                        // The toggle button icon follows the open or closed state so it shows
                        // which way the next tap moves the sheet.
                        ScrollLayout.ScrollStatus.OPENED -> {
                            mActivity.findViewById<AppCompatImageButton>(R.id.mIbCardStatus)
                                    .setImageResource(R.drawable.biz_customer_ic_map_store_visit_card_status_opened)
                        }
                        ScrollLayout.ScrollStatus.CLOSED -> {
                            mActivity.findViewById<AppCompatImageButton>(R.id.mIbCardStatus)
                                    .setImageResource(R.drawable.biz_customer_ic_map_store_visit_card_status_closed)
                        }
                        else -> {
                        }
                    }
                }

                override fun onScrollFinished(currentStatus: Int) {}


            })
            initStatus()
            mActivity.findViewById<ConstraintLayout>(R.id.mClScrollContent).run {
                // Content height equals screen height minus the minimum offset, so fully open
                // content reaches the bottom of the screen.
                layoutParams.height = this@apply.screenHeight - minOffset
            }
        }
        addMapStatusChangeListener()
        mActivity.findViewById<DropDownMenuView>(R.id.mDropDownMenuView).setOnDropDownMenuChangeListener(
                object : DropDownMenuView.OnDropDownMenuChangeListener {
                    override fun onOpened() {

                        // While the filter drop-down is open the location and zoom cards are
                        // hidden; the sheet is left unchanged because the third argument is not 0
                        // only as -1, which requests an exit.
                        updateOperateViewVisibility(-1, -1, -1)
                    }

                    override fun onClosed() {
                        updateOperateViewVisibility(1, -1, -1)
                    }
                }
        )
        // Only the search key starts a query; the listener returns true, so every editor action is
        // reported as handled.
        mActivity.findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mActivity, mActivity.findViewById<SearchView>(R.id.mSearchView))
                // The flag makes refresh wait 350 ms before fetching.
                isChangeRetrievalCondition = true
                refresh()
            }
            true
        }
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbCardStatus).setOnClickListener {
            mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).switchStatus()
        }
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbLocation).setOnClickListener {
            startLocation(true)
        }
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbZoomSubtract).setOnClickListener {
            // Zoom buttons step by one level; setMapZoom ignores steps that leave its allowed
            // range.
            setMapZoom(mBaiduMap.mapStatus.zoom - 1)
        }
        mActivity.findViewById<AppCompatImageButton>(R.id.mIbZoomAdd).setOnClickListener {
            setMapZoom(mBaiduMap.mapStatus.zoom + 1)
        }
        setStoreOperateListener()
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSearchResult).setOnClickListener {
            onSearchResultClick(it)
        }

        // List taps index mapPointList by position, which matches because onSearchResultClick
        // hands the list fragment that same list.
        mFragmentStoreList.getMAdMapstorListAdapter().setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            onStoreItemClick(adapter, view, position)
        })

        dalvedorUserId = UserCache.getUserID(mActivity)

    }

    /**
     * Runs once the map has finished loading: it adjusts the map's built-in controls, recenters on
     * the location saved in the session, and performs any filter reset deferred by fetchData. Each
     * step sits in a try block, so a failure skips the rest of the block but not the deferred
     * reset.
     */
    override fun onMapLoaded() {
        isMapLoaded = true
        try {
            mMapView.removeViewAt(1)
            //隐藏缩放控件
            mMapView.showZoomControls(false)
            // 显示比例尺控件，
            mMapView.showScaleControl(true)
            //调整比例尺位置
            val locationArray = IntArray(2)
            // The scale bar is placed 16 dp above the on-screen position of the location button.
            mActivity.findViewById<AppCompatImageButton>(R.id.mIbLocation).getLocationOnScreen(locationArray)

            mMapView.setScaleControlPosition(Point(locationArray[0], locationArray[1] -
                    DensityUtils.dpToPx(mActivity, 16f)))
            // The session location is the JSON written by startLocation's callback, so a later
            // screen opens on the last known position before fresh location arrives.
            CustomerSession.INSTANCE.location.run {
                if (!TextUtils.isEmpty(this)) {
                    try {
                        currentLatLng = JsonUtils.fromJson3(this, LatLng::class.java)
                        showMapCenter(false)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isInitMap) mActivity.findViewById<MapFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
    }

    /**
     * A long press asks the presenter to reverse-geocode the point; the answer arrives in
     * setAddressTagData.
     */
    override fun onMapLongClick(lng: LatLng?) {
        if (lng == null) return
        eventListener.getAddressByCenterPointLatLng(lng)
    }

    /**
     * Any map tap shows the location and zoom cards again without touching the tag card or the
     * sheet.
     */
    override fun onMapClick(lng: LatLng?) {
        updateOperateViewVisibility(1, -1, -1)
    }

    override fun onMapPoiClick(poi: MapPoi?) {

    }

    override fun onResume() {
        mMapView.onResume()
    }

    override fun onPause() {
        mMapView.onPause()
    }

    /**
     * Stops location updates before destroying the map view and clears the marker image cache held
     * by MapMarkerUtils.
     */
    override fun onDestroy() {
        LocationHelper.getInstance().stopLocation()
        mMapView.onDestroy()
        MapMarkerUtils.INSTANCE.clearCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result with data from the store-tag screen is handled.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_CODE_STORE_TAG_ADD) {
            // The tag screen returns the saved point as a serializable extra; the cast assumes it
            // is a MapPoint.
            val mapPoint = (data.getSerializableExtra("extraMapStoreTagAddResult") as MapPoint)
            val mapItem = getStoreTagMapItem(mapPoint)
            // The temporary long-press marker is swapped for one built from the saved point. The
            // new item lives only in the cluster manager, not in mapPointList, so the next
            // clusterVisitOverlayToMap, which clears all items, drops it unless the new data set
            // contains it.
            storeTagMapItem?.run {
                mClusterManager.removeItem(this)
                storeTagMapItem = null
            }
            mClusterManager.addItem(mapItem)
            mClusterManager.cluster()
            updateOperateViewVisibility(1, -1, -1)
        }
    }

    // 等待 定位之后,从定位的 city 拿到 pkCity 的值
    override fun setLocationCity(city: Cities) {
        pkCity = city.pkCity.toString()
        if (HttpTestSetting.INSTANCE.httpTestEnabled) pkCity = AppSettings.getPkCity()
        params["pkCity"] = pkCity
        refresh()
    }

    /**
     * Resets the filter menu now if the map is ready, otherwise defers the reset to onMapLoaded
     * through isInitMap.
     */
    override fun fetchData() {
        if (isMapLoaded) mActivity.findViewById<MapFilterMenuLayout>(R.id.mFilterMenuLayout).reset()
        else isInitMap = true
    }

    /**
     * Same flow as setLocationCity for a city key given directly.
     */
    override fun setPkCity(pkCity: String) {
        this.pkCity = pkCity
        if (HttpTestSetting.INSTANCE.httpTestEnabled) this.pkCity = AppSettings.getPkCity()
        params["pkCity"] = this.pkCity
        refresh()
    }

    /**
     * Handles the reverse-geocode answer to a long press: outside the allowed country a message is
     * shown and nothing changes; otherwise one temporary tag marker is placed and the address card
     * is shown.
     */
    override fun setAddressTagData(data: ReverseGeoCodeResult?) {
        if (data != null) {
            if (data.addressDetail.countryName != "中国") {
                showMessage("标记点超出公司管理范围，请重新选择定位。")
                return
            }
            // 每次选择位置都更新数据
            storeTagMapItem?.run {
                mClusterManager.removeItem(this)
                storeTagMapItem = null
            }
            val mapPoint = MapPoint().apply {
                pkRealCompanyStore = ""
                storeName = ""
                mainStore = 0
                // Point type 101 marks the temporary tag; onClusterItemClick ignores taps on type
                // 101, so the tag marker never loads details.
                pointType = 101
                latitude = data.location.latitude
                longitude = data.location.longitude
            }
            storeTagMapItem = getStoreTagMapItem(mapPoint)
            mClusterManager.addItem(storeTagMapItem)
            mClusterManager.cluster()
            updateOperateViewVisibility(-1, 1, -1)
            mActivity.findViewById<AppCompatTextView>(R.id.mTvAddressTag).text = data.address
            // The click listener is replaced on each long press, so the tag button always opens
            // the screen for the latest address.
            mActivity.findViewById<AppCompatTextView>(R.id.mTvStoreTag).setOnClickListener {
                startStoreTagActivity(data, it)
            }
        } else showMessage("解析地址出错")
    }

    private fun startStoreTagActivity(result: ReverseGeoCodeResult, view: View) {
        mActivity.startActivityForResult(MapStoreTagActivity.createIntent(mActivity, result),
                REQUEST_CODE_STORE_TAG_ADD)
    }

    /**
     * Replaces every marker with the new result set. mBaiduMap.clear() also removes the
     * current-location marker, which clusterVisitOverlayToMap adds back at its end.
     */
    override fun setMapPointData(data: List<MapPoint>) {
        mBaiduMap.clear()
        mapPointList.run {
            clear()
            addAll(data)
        }
        clusterVisitOverlayToMap()
        // An empty result triggers a message only when the search text is not blank, so an empty
        // area without a search stays silent.
        if (mapPointList.isEmpty()) {
            val searchText =
                    mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString()
            if (!TextUtils.isEmpty(searchText.trim()))
                showMessage("当前范围内暂无搜索结果")
        }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSearchResult).text =
                "共找到" + data.size + "个结果"
        updateOperateViewVisibility(1, -1, -1)
    }

    /**
     * The presenter's visit-details answer fills the details fragment and opens the sheet; which
     * fragment shows is set by the fragmentType chosen at tap time.
     */
    override fun setMapPointDetails(data: MapStoreVisitRecord) {
        mFragmentStoreDetails.setStoreVisitData(data)
        updateOperateViewVisibility(-1, -1, 1)
    }

    override fun setMapTagDetails(data: MapStoreTag) {
        mFragmentStoreDetails.setStoreTagData(data)
        updateOperateViewVisibility(-1, -1, 1)
    }

    /**
     * The first back press closes an open sheet; the activity finishes only when the sheet has
     * already exited.
     */
    override fun onBackPressed() {
        if (mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).currentStatus !=
                ScrollLayout.ScrollStatus.EXIT) {
            mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).scrollToExit()
        } else mActivity.finish()
    }

    private fun setStatusBarView() {
        // Assigning the layout params back after changing height makes the status bar spacer
        // relayout at the new height.
        mActivity.findViewById<View>(R.id.mViewStatusBar).layoutParams.run {
            height = statusBarHeight
            mActivity.findViewById<View>(R.id.mViewStatusBar).layoutParams = this
        }
    }

    private fun addMapStatusChangeListener() {
        mBaiduMap.setOnMapLoadedCallback(this)
        mBaiduMap.setOnMarkerClickListener(this)
        mBaiduMap.setOnMapClickListener(this)
        mBaiduMap.setOnMapLongClickListener(this)
        // These registrations are followed by an anonymous status listener, which calls the
        // cluster manager's onMapStatusChangeFinish itself before its own logic.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager)
        mBaiduMap.setOnMarkerClickListener(mClusterManager)
        mClusterManager.setOnClusterClickListener { cluster ->
            onClusterClick(cluster)
        }
        mClusterManager.setOnClusterItemClickListener { item ->
            onClusterItemClick(item)
        }
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus, reason: Int) {
                startZoom = status.zoom
                mapChangeBehavior = reason
                log("start:" + status.zoom)
            }

            override fun onMapStatusChangeStart(status: MapStatus) {}
            override fun onMapStatusChange(status: MapStatus) {}
            // Decides whether a finished map move needs new data. With zoom unchanged and reason
            // 1, it refreshes only if the new center left the bounds of the last fetch. Otherwise,
            // for reasons 1 or 2, a zoom change of at least 1.2 levels ending above level 11
            // reverse-geocodes the center; for example 14 to 15.5 triggers it, while 15 to 16 does
            // not.
            override fun onMapStatusChangeFinish(status: MapStatus) {
                mClusterManager.onMapStatusChangeFinish(status)
                endZoom = status.zoom
                log("end:" + status.zoom + "  mapChangeBehavior:" + mapChangeBehavior)
                if (endZoom == startZoom && mapChangeBehavior == 1) {
                    log("用户拖拽地图行为")
                    // 地图中心点，不在屏幕可视区域内
                    if (latlngBounds != null && status.target != null &&
                            latlngBounds!!.contains(status.target).not()) {
                        log("用户拖拽地图行为，地图中心点离开屏幕。")
                        refresh()
                    } else log("用户拖拽地图行为，地图中心点 没有 离开屏幕。")
                } else if (mapChangeBehavior == 1 || mapChangeBehavior == 2) {
                    val zoom = endZoom - startZoom
                    if (endZoom > 11 && abs(zoom) >= 1.2) {
                        log("用户手势缩小地图，刷新数据。")
                        getAddressByCenterPointLatLng()
                    }
                }
            }
        })
    }

    /**
     * Returning true reports every marker click as handled here.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return true
    }

    /**
     * At zoom 21, the highest level setMapZoom allows, clusters cannot split further, so the
     * stores are listed in a dialog; below that the map zooms 3 levels in, centered on the
     * cluster.
     */
    private fun onClusterClick(cluster: Cluster<MapItem>): Boolean {
        val zoom = mBaiduMap.mapStatus.zoom
        if (zoom == 21f)
            showClusterStoreDialog(ArrayList(cluster.items))
        else {
            val builder = MapStatus.Builder()
            builder.target(cluster.getPosition()).zoom(zoom + rankZoom)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            log("更新聚合数据")
            clusterVisitOverlayToMap()
        }
        // Returning false leaves the click unconsumed.
        return false
    }

    private fun onClusterItemClick(item: MapItem): Boolean {
        item.mapPoint?.let {
            // Type 6 loads tag details, type 101 (the temporary tag) does nothing, and every other
            // type loads visit details; fragmentType 0 makes the answer appear in the details
            // fragment.
            when (it.pointType) {
                101 -> {
                }
                6 -> {
                    fragmentType = 0
                    eventListener.getMapTagDetailsEvent(it.pkRealCompanyStore)
                }
                else -> {
                    fragmentType = 0
                    eventListener.getMapPointDetailsEvent(it.pkRealCompanyStore)
                }
            }
        }
        return true
    }

    /**
     * Reverse-geocodes the current map center; the extra argument 1 separates this zoom-driven
     * call from the long-press call.
     */
    private fun getAddressByCenterPointLatLng() {
        val latLng = mBaiduMap.mapStatus.target
        eventListener.getAddressByCenterPointLatLng(latLng, 1)
    }


    /*****************************************************
     * -------------- FragmentStoreDetails 相关事件 -----------------
     ***************************************************/
    private fun onStoreVisitClick(view: View) {
        mFragmentStoreDetails.visitStore()
    }

    /**
     * The visit, address book and navigation buttons each delegate to the details fragment, which
     * holds the selected store.
     */
    private fun setStoreOperateListener() {
        mActivity.findViewById<LinearLayout>(R.id.mLlStoreVisit).setOnClickListener { v ->
            onStoreVisitClick(
                v
            )
        }
        mActivity.findViewById<LinearLayout>(R.id.mLlAddressBook).setOnClickListener { v ->
            onAddressBookClick(
                v
            )
        }
        mActivity.findViewById<LinearLayout>(R.id.mLlNavigation).setOnClickListener { v ->
            onNavigationClick(
                v
            )
        }
    }

    private fun onAddressBookClick(view: View) {
        mFragmentStoreDetails.addAddressBook()
    }

    private fun onNavigationClick(view: View) {
        mFragmentStoreDetails.navigation()
    }

    /**
     * Builds store names and points as parallel lists, skipping items without a point, so the
     * dialog's selected index maps to the same point; with no named items no dialog is shown.
     */
    private fun showClusterStoreDialog(list: List<MapItem>) {
        val mapPointList: MutableList<MapPoint> = ArrayList()
        val stringList: MutableList<String?> = ArrayList()
        for (item in list) {
            if (item.mapPoint != null) {
                mapPointList.add(item.mapPoint!!)
                stringList.add(item.mapPoint!!.storeName)
            }
        }
        if (stringList.isEmpty()) return
        AlertDialog.Builder(mActivity)
            .setItems(stringList.toTypedArray<String?>()) { dialog: DialogInterface, which: Int ->
                onClusterItemSelected(
                    mapPointList,
                    dialog,
                    which
                )
            }
            .show()
    }

    /**
     * which comes from the dialog built from visitPlanList, so it always falls within that list.
     */
    private fun onClusterItemSelected(visitPlanList: List<MapPoint>, dialog: DialogInterface, which: Int) {
        eventListener.getMapPointDetailsEvent(visitPlanList[which].pkRealCompanyStore)
        fragmentType = 0
    }

    private fun onStoreItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        eventListener.getMapPointDetailsEvent(mapPointList[position].pkRealCompanyStore)
        fragmentType = 0
    }

    /**
     * Switches the sheet to list mode with the current results and opens it; fragmentType 1 also
     * affects the sheet styling in setScrollLayoutParamsByMapPointType.
     */
    private fun onSearchResultClick(view: View) {
        fragmentType = 1
        mFragmentStoreList.setData(mapPointList)
        updateOperateViewVisibility(-1, -1, 1)
    }

    /**********************************************************
     * -------------- map base map util function ------------------
     */
    private fun clusterVisitOverlayToMap() {
        val mapItems: MutableList<MapItem> = ArrayList()
        for (mapPoint in mapPointList) {
            val isFollowUpStore = mapPoint.dalvedorUserID == dalvedorUserId
            val bitmapDescriptor = MapMarkerUtils.INSTANCE.getMapMarkerByPointType(
                mapPoint.pointType, mapPoint.isMainStore, isFollowUpStore,
                    mapPoint.advancedVipID, mapPoint.vipStatus, mapPoint.latestVisitTime)
            val latLng = LatLng(mapPoint.latitude, mapPoint.longitude)
            mapItems.add(MapItem(latLng, bitmapDescriptor, mapPoint))
        }
        mClusterManager.clearItems()
        mClusterManager.addItems(mapItems)
        mClusterManager.cluster()
        addCenterMarker()
    }

    /**
     * Each argument is a tri-state: for the tag card and the sheet, 0 leaves them unchanged and 1
     * shows them, while any other value hides them; for the map controls, -1 hides, 1 shows and
     * other values leave them. The fragment choice from fragmentType is applied on every call.
     */
    private fun updateOperateViewVisibility(mapZoomStatus: Int, storeTagStatus: Int, storeVisitScrollViewStatus: Int) {
        if (storeTagStatus != 0)
            mActivity.findViewById<CardView>(R.id.mCvAddressTag).visibility =
                if (storeTagStatus == 1) View.VISIBLE else View.GONE
        if (storeVisitScrollViewStatus != 0) {
            when (storeVisitScrollViewStatus) {
                1 -> {
                    // The sheet is restyled for the current details type before opening so its
                    // maximum offset and closability match the content.
                    setScrollLayoutParamsByMapPointType()
                    mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).scrollToOpen()
                }
                else -> {
                    if (mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).currentStatus !=
                            ScrollLayout.ScrollStatus.EXIT) {
                        mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).scrollToExit()
                    }
                }
            }
        }
        when (mapZoomStatus) {
            -1 -> {
                mActivity.findViewById<CardView>(R.id.mCvLocation).visibility = View.GONE
                mActivity.findViewById<CardView>(R.id.mCvZoom).visibility = View.GONE
            }
            1 -> {
                mActivity.findViewById<CardView>(R.id.mCvLocation).visibility = View.VISIBLE
                mActivity.findViewById<CardView>(R.id.mCvZoom).visibility = View.VISIBLE
            }
            else -> {
            }
        }
        when (fragmentType) {
            0 -> {
                mFragmentStoreDetails.view?.visibility = View.VISIBLE
                mFragmentStoreList.view?.visibility = View.GONE
            }
            else -> {
                mFragmentStoreDetails.view?.visibility = View.GONE
                mFragmentStoreList.view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Details type 0 shows a collected store or list in visit styling with the toggle and a
     * closable 415 dp sheet; type 0 without either uses tag styling, no toggle and no closed
     * state. Any other type uses tag styling with a 180 dp, non-closable sheet.
     */
    private fun setScrollLayoutParamsByMapPointType() {
        if (mFragmentStoreDetails.getType() == 0) {
            val isCollectStore = mFragmentStoreDetails.isExitRegisterCompany()
            mActivity.findViewById<View>(R.id.mViewStoreVisitCardTop).setBackgroundResource(
                if (isCollectStore || fragmentType == 1)
                    R.drawable.biz_customer_ic_map_store_visit_card_top
                else
                    R.drawable.biz_customer_ic_map_store_tag_card_top)
            mActivity.findViewById<AppCompatImageButton>(R.id.mIbCardStatus).visibility =
                if (isCollectStore || fragmentType == 1) View.VISIBLE else View.GONE
            mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).run {
                setMaxOffset(maxStoreTagOffset)
                setSupportClosed(isCollectStore || fragmentType == 1)
            }
        } else {
            mActivity.findViewById<View>(R.id.mViewStoreVisitCardTop).setBackgroundResource(R.drawable.biz_customer_ic_map_store_tag_card_top)
            mActivity.findViewById<AppCompatImageButton>(R.id.mIbCardStatus).visibility = View.GONE
            mActivity.findViewById<ScrollLayout>(R.id.mScrollLayout).run {
                setMaxOffset(maxStoreVisitOffset)
                setSupportClosed(false)
            }
        }
    }

    /**
     * With companyDetailsMap given, the map centers on that position and the city is looked up by
     * name, defaulting to "上海" when absent; otherwise device location runs.
     */
    private fun showMapLocationByExtraData() {
        companyDetailsMap?.run {
            currentLatLng = LatLng(latitude, longitude)
            showMapCenter(false)
            eventListener.getCitiesByCityNameEvent(city ?: "上海")
        } ?: startLocation(false)
    }

    /**
     * Builds one cluster item with the same icon rules as clusterVisitOverlayToMap.
     */
    private fun getStoreTagMapItem(mapPoint: MapPoint): MapItem {
        val isFollowUpStore = mapPoint.dalvedorUserID == dalvedorUserId
        val bitmapDescriptor = MapMarkerUtils.INSTANCE.getMapMarkerByPointType(mapPoint.pointType, mapPoint.isMainStore,
                isFollowUpStore, mapPoint.advancedVipID, mapPoint.vipStatus, mapPoint.latestVisitTime)
        val latLng = LatLng(mapPoint.latitude, mapPoint.longitude)
        return MapItem(latLng, bitmapDescriptor, mapPoint)
    }

    /**
     * On success the position is saved to the session, the map recenters, and the presenter
     * resolves the city, which then reaches setLocationCity and starts a fetch. isManual only
     * controls the zoom used when recentering.
     */
    private fun startLocation(isManual: Boolean = false) {
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            override fun onStart() {
                showMessage("定位中...")
            }

            override fun onLocation(location: BDLocation) {
                val addrType = location.locationWhere
                currentLatLng = LatLng(location.latitude, location.longitude)
                CustomerSession.INSTANCE.saveLocation(JsonUtils.toJson3(currentLatLng))
                showMapCenter(isManual)
                eventListener.getCitiesByCityNameEvent(location.city ?: "上海")
            }

            override fun onFail() {
                showMessage("定位失败，请重新定位。")
            }
        })
    }

    /**
     * A manual relocation keeps the last finished zoom, while automatic centering or a map never
     * moved uses 16; for example, tapping locate at zoom 13 recenters at 13. A null position
     * leaves the map unchanged.
     */
    private fun showMapCenter(isManual: Boolean = false) {
        if (currentLatLng != null) {
            val builder = MapStatus.Builder()
            val zoom = if (isManual && endZoom != 0.0f) endZoom else defaultZoom
            builder.target(currentLatLng).zoom(zoom)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    /**
     * 用于显示当前位置覆盖物。
     */
    private fun addCenterMarker() {
        // Marks currentLatLng with its own overlay outside the cluster manager, so cluster updates
        // do not remove it; only mBaiduMap.clear() does.
        val bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.biz_customer_ic_map_marker_current_location)
        val option: OverlayOptions = MarkerOptions()
                .position(currentLatLng)
                .icon(bitmap)
        mBaiduMap.addOverlay(option)
    }

    /**
     * 设置地图zoom。
     *
     * @param zoom 目标缩放级别
     */
    private fun setMapZoom(zoom: Float) {
        // Accepts levels above 3 up to 21: at 21, zooming in to 22 is ignored, and at 4, zooming
        // out to 3 is ignored. The target is currentLatLng, so the zoom buttons also move the map
        // back to the last known position.
        if (zoom > 3 && zoom <= 21) {
            val builder = MapStatus.Builder()
            builder.target(currentLatLng).zoom(zoom)
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    private fun updateMapBounds(): LatLngBounds? {
        // Stores the visible bounds at fetch time; the pan check in onMapStatusChangeFinish
        // compares later centers against them.
        latlngBounds = mBaiduMap.mapStatus.bound
        return latlngBounds
    }

    /**
     * Without a city, location runs first and its callback leads back here; with the one-shot flag
     * set the fetch waits 350 ms, otherwise it runs now.
     */
    private fun refresh() {
        if (TextUtils.isEmpty(pkCity))
            startLocation(false)
        else if (isChangeRetrievalCondition) {
            isChangeRetrievalCondition = false
            HandlerUtils.getMainHandler().postDelayed({ fetchDataDelayed() }, 350)
        } else getMapPointData()
    }

    private fun fetchDataDelayed() {
        getMapPointData()
    }

    private fun getMapPointData() {
        // The trimmed search text and the current visible bounds are written into params on each
        // fetch; earlier filter and city keys stay in the map.
        params["description"] = mActivity.findViewById<SearchView>(R.id.mSearchView).text.toString().trim()
        updateMapBounds()
        latlngBounds?.run {
            params["minLongitude"] = southwest.longitude
            params["minLatitude"] = southwest.latitude
            params["maxLongitude"] = northeast.longitude
            params["maxLatitude"] = northeast.latitude
        }
        eventListener.getMapPointDataEvent(params)
    }

    private fun log(message: String) {}
}
