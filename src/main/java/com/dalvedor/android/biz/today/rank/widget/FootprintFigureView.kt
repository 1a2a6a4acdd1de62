/*
 * Shows one day's store visits as a header line above a map. setData stores the records, and once
 * the map has loaded, updateData clears the overlays and computes a camera center and zoom on a
 * background thread. On the main thread the result moves the camera, draws a dotted line through
 * the visits in list order and adds one numbered marker per record. Each marker carries its
 * record, so onMarkerClick can open an info window that links to the store page, and a map click
 * hides that window. The host must forward onResume, onPause and onDestroy to the map view.
 */
package com.dalvedor.android.biz.today.rank.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.MapUtils
import com.dalvedor.android.biz.customer.api.router.MapStoreDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.rank.activity.VisitFootprintActivity
import com.dalvedor.android.biz.today.rank.model.VisitRecord
import com.dalvedor.android.router.Launcher
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

/**
 * Acts as its own map-loaded, marker-click and map-click listener. Its context must be a
 * VisitFootprintActivity for the header click and a BaseActivity for lifecycle binding, because
 * both are plain casts.
 */
class FootprintFigureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), OnMapClickListener, OnMapLoadedCallback, OnMarkerClickListener {

    private lateinit var mTvVisitInfo: AppCompatTextView
    private lateinit var mMapView: TextureMapView
    private lateinit var mBaiduMap: BaiduMap

    /**
     * Camera target set by handleLatlngData: either the single record, or the midpoint of the pair
     * of records that are farthest apart.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Replaced by handleLatlngData only when there are two or more records. With one record the
     * previous zoom is kept.
     */
    private var defaultZoom = 17f

    /**
     * isMapLoaded is set by onMapLoaded. isInitMap records that setData arrived before the map
     * loaded, so that onMapLoaded runs the deferred update.
     */
    private var isMapLoaded = false
    private var isInitMap = false

    private var visitRecordList: List<VisitRecord>? = null
    /**
     * Each updateData increments this. A background result whose captured version is no longer
     * current is dropped, so only the newest data gets drawn.
     */
    private var updateVersion = 0
    private val visitTimeFormat = SimpleDateFormat("HH:mm", Locale.US)

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL

        mTvVisitInfo = AppCompatTextView(context).apply {
            text = ""
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(this@FootprintFigureView.context, R.color.color_f33_red))
            textSize = 12f
            setBackgroundColor(ContextCompat.getColor(this@FootprintFigureView.context, R.color.color_base_bg3))
            val horizontal = DensityUtils.dpToPx(this@FootprintFigureView.context, 15f)
            val vertical = DensityUtils.dpToPx(this@FootprintFigureView.context, 12f)
            setPadding(horizontal, vertical, horizontal, vertical)

            val drawable = ContextCompat.getDrawable(this@FootprintFigureView.context, R.drawable.biz_today_ic_footprint_visit_time)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(drawable, null, null, null)

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Tapping the header asks the host activity to show its time picker.
            setOnClickListener {
                (this@FootprintFigureView.context as VisitFootprintActivity).showTimePicker()
            }
        }
        addView(mTvVisitInfo)

        mMapView = TextureMapView(context).apply {
            mBaiduMap = this.map
            // The map stays blank until showMapCenter switches it to the normal type once there is
            // a center to show.
            mBaiduMap.mapType = BaiduMap.MAP_TYPE_NONE
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mBaiduMap.setOnMapLoadedCallback(this@FootprintFigureView)
            mBaiduMap.setOnMarkerClickListener(this@FootprintFigureView)
            mBaiduMap.setOnMapClickListener(this@FootprintFigureView)
        }
        addView(mMapView)

        // Applies the style file whose path MapUtils provides, then turns custom styling on.
        val styleJsonFilePath = MapUtils.getConfigStylePath(context)
        mMapView.setMapCustomStylePath(styleJsonFilePath)
        mMapView.setMapCustomStyleEnable(true)
    }

    override fun onMapLoaded() {
        isMapLoaded = true
        if (isInitMap) {
            updateData()
        }
    }

    private fun showMapCenter() {
        currentLatLng ?: return

        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        val mapStatus = MapStatus.Builder()
            .target(currentLatLng)
            .zoom(defaultZoom)
            .build()
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
        mBaiduMap.animateMapStatus(mapStatusUpdate)
    }

    fun setData(time: String, userName: String, data: List<VisitRecord>) {
        // The header shows the time, the user name and the number of records.
        mTvVisitInfo.text = String.format("%s    %s到访%d家", time, userName, data.size)
        visitRecordList = data

        // Before the map has loaded, drawing is deferred to onMapLoaded.
        if (isMapLoaded) {
            updateData()
        } else {
            isInitMap = true
        }
    }

    private fun updateData() {
        // Clearing comes before the empty check, so a null or empty list leaves the map without
        // the previous overlays.
        mBaiduMap.clear()

        // Null or empty lists stop here, which also keeps handleLatlngData from indexing into an
        // empty list.
        if (visitRecordList?.isEmpty() != false) return

        // Placement runs one job at a time on a background thread and drawing on the main thread.
        // Binding to DESTROY drops the result if the activity has gone.
        val version = ++updateVersion
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(handleLatlngData())
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe( object: RespHandler<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    if (version != updateVersion) return
                    showMapCenter()

                    addFootprintLine()

                    addCompanyStoreStatusPosition()
                }

                // A failure only shows a toast, and the map stays cleared.
                override fun onFailure(e: ApiException) {
                    ToastUtils.show("处理数据失败：${e.message}")
                }

            })
    }

    /**
     * Runs off the main thread and writes currentLatLng and defaultZoom before the main thread
     * draws. It may also move records' coordinates, and it always returns true.
     */
    private fun handleLatlngData(): Boolean {
        val visitRecordList = this.visitRecordList
        // One record: center on it and keep the previous zoom.
        if (visitRecordList!!.size < 2) {
            currentLatLng = LatLng(visitRecordList!![0].latitude, visitRecordList!![0].longitude)
            return true
        }

        val dataMap = HashMap<Double, LatLng>()
        // Visits every pair (index, i) with i > index exactly once, so n records give n(n-1)/2
        // pairs. The last record only ever serves as a partner.
        visitRecordList!!.forEachIndexed { index, cur ->
            if (index == (visitRecordList!!.size - 1)) return@forEachIndexed

            for (i in (index + 1) until visitRecordList!!.size) {
                val next = visitRecordList!![i]

                val distance = MapUtils.calculateDistance(cur.latitude, cur.longitude, next.latitude, next.longitude)

                val bearing = MapUtils.calculateBearing(cur.latitude, cur.longitude, next.latitude, next.longitude)

                // Push points that are too close apart so their markers do not overlap
                if (distance < 5.0) {
                    // A zero distance has no meaningful bearing, so the push goes at 90 instead.
                    // The shift changes the record itself, so the line, the markers and later
                    // pairs all use the moved point. This pair still uses the distance and bearing
                    // computed before the shift.
                    val offset = MapUtils.offsetLatLng(next.latitude, next.longitude, if (distance == 0.0) 90.0 else bearing, 5.0)
                    next.latitude = offset[0]
                    next.longitude = offset[1]
                }

                // Midpoint of the pair: half the distance along the bearing, measured from cur.
                val marker = MapUtils.offsetLatLng(cur.latitude, cur.longitude, bearing, distance / 2)

                // Keyed by distance, so pairs at the same distance overwrite each other and the
                // last one stays.
                dataMap[distance] = LatLng(marker[0], marker[1])
            }
        }

        var maxDistance = 0.0
        // Example: two records at the same spot give distance 0, so the midpoint is cur and the
        // key is 0.0. maxDistance stays 0, dataMap[0.0] returns cur, and the zoom becomes 18f.
        currentLatLng = if (dataMap.size > 0) {
            for (entry in dataMap.entries) {
                if (entry.key > maxDistance) {
                    maxDistance = entry.key
                }
            }
            dataMap[maxDistance]
        } else {
            LatLng(visitRecordList!![0].latitude, visitRecordList!![0].longitude)
        }

        // The zoom drops as the spread grows. For example, a maximum distance of 1500 gives 17f.
        // Anything above 40000 keeps the widest level, 10f.
        defaultZoom = when (maxDistance.toInt()) {
            in 0..200 -> 18f
            in 201..1000 -> 17.5f
            in 1001..2000 -> 17f
            in 2001..3000 -> 16f
            in 3001..4000 -> 15.5f
            in 4001..5000, in 5001..8000 -> 14.5f
            in 8001..12000 -> 14f
            in 12001..20000 -> 12.5f
            in 20001..30000 -> 11f
            in 30001..40000 -> 10f
            else -> 10f
        }

        return true
    }

    private fun addFootprintLine() {
        val latLngData = mutableListOf<LatLng>()
        // Uses the coordinates as left by handleLatlngData's pushes, in list order.
        visitRecordList!!.forEach {
            latLngData.add(LatLng(it.latitude, it.longitude))
        }

        // A single visit gets no line.
        if (latLngData.size < 2) return

        val polylineOptions = PolylineOptions()
            .width(5)
            .color(ContextCompat.getColor(context, R.color.color_cdcdcd_gray))
            .points(latLngData)
            .dottedLine(true)

        mBaiduMap.addOverlay(polylineOptions)
    }

    private fun addCompanyStoreStatusPosition() {
        var index = 0
        // Markers are numbered from 1 in list order, which matches the order of points along the
        // line.
        visitRecordList!!.forEach { visitRecord ->
            index++
            val position = LatLng(visitRecord.latitude, visitRecord.longitude)

            // The view is rendered into a bitmap for the marker icon, so a fresh one is built for
            // each record.
            val visitCompanyStoreView = VisitCompanyStoreView(context)
            visitCompanyStoreView.setData(index, visitRecord.businessStatus)

            val bundle = Bundle()
            // The record is stored in the marker's extra info, and onMarkerClick reads it back
            // under the same key.
            bundle.putSerializable(MARKER_INFO_KEY, visitRecord)

            val markerOptions = MarkerOptions()
                .position(position)
                .extraInfo(bundle)
                .icon(BitmapDescriptorFactory.fromView(visitCompanyStoreView))

            mBaiduMap.addOverlay(markerOptions)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Each marker added by addCompanyStoreStatusPosition carries a VisitRecord under this key,
        // which the cast relies on.
        val visitRecord = marker.extraInfo.get(MARKER_INFO_KEY) as VisitRecord
        val infoWindowView = CompanyInfoWindow(context)
        // Shows the visit time formatted as HH:mm, together with the company name.
        infoWindowView.setData(DateUtils.stringFormat(visitRecord.createTime, visitTimeFormat), visitRecord.realCompanyName)
        val latlang = marker.position

        val offset = -118
        val onInfoWindowClickListener = OnInfoWindowClickListener {
            // The store page opens only if Launcher.check() passes, and the record's store key is
            // passed along to it.
            if (Launcher.check()) {
                Launcher.navigation(MapStoreDetailsLauncher::class.java).startActivity(context, visitRecord.pkRealCompanyStore)
            }
        }
        val infoWindow = InfoWindow(BitmapDescriptorFactory.fromView(infoWindowView), latlang, offset, onInfoWindowClickListener)

        mBaiduMap.showInfoWindow(infoWindow)

        // Returning true marks the marker click as handled.
        return true
    }

    override fun onMapPoiClick(mapPoi: MapPoi?) {

    }

    override fun onMapClick(latLng: LatLng?) {
        // Tapping anywhere else on the map closes the open info window.
        mBaiduMap.hideInfoWindow()
    }

    /**
     * The host must call these three methods from its matching lifecycle callbacks so that the map
     * view follows the activity.
     */
    fun onResume() {
        mMapView.onResume()
    }

    fun onPause() {
        mMapView.onPause()
    }

    fun onDestroy() {
        mMapView.onDestroy()
    }

    companion object {
        private const val MARKER_INFO_KEY = "visitRecord"
    }

}
