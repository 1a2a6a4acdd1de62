/*
 * Shows a paged list of store visit records, filtered by four tabs, a search keyword, and taps on
 * a row's city or district. Each filter change writes into visitParams and calls refresh, which
 * resets paging and calls getVisitData. getVisitData copies visitParams into params and sends the
 * request, then passes the response to handleVisitData or handleFailureData, and always to
 * handleShortcutsView. The nearby tabs first get a location fix and build a lat/long box from it.
 * The swipe layout's refreshing flag tells a refresh apart from a load-more, and requestSeq drops
 * responses from requests a later refresh has replaced.
 */
package com.dalvedor.android.biz.customer.visit.thiz

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDLocation
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.MapUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity
import com.dalvedor.android.biz.customer.visit.thiz.adapter.CustomerVisitAdapter
import com.dalvedor.android.biz.customer.visit.thiz.model.CustomerVisit
import com.dalvedor.android.biz.customer.visit.thiz.model.StoreUserComparator
import com.dalvedor.android.biz.today.api.model.StoreUser
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_fragment_customer_visit.*

class CustomerVisitFragment : BizFragment() {
  // Read in initData; sent as the user filter by tab 3 and by the "my nearby" tab 2.
  private var userId: Int = 0 //登陆用户（业务员）的id
  private var totalCount: Int = 0
  private lateinit var mAdCustomerVisit: CustomerVisitAdapter
  // Taken from the arguments and sent unchanged with every request as customerVisitType.
  private var customerVisitType: Int = 0//决定业务员联系记录的具体类型
  // Holds the filters and the page index across requests. A search action and the "all" tab reset
  // it.
  private val visitParams: VisitParams = VisitParams.create()
  // Reused for every request; every key is overwritten in getVisitData, so no value from an
  // earlier filter is left behind.
  private val params: MutableMap<String, Any> = mutableMapOf()
  private var currentSelectedTab: TextView? = null
  private var startTime: String = ""
  private var endTime: String = ""
  // One-based index of the first visible row. Shown as the current position; above 15 it shows the
  // return-to-top button.
  private var firstVisibleItemPosition: Int = 1//第一个可见item的位置，默认是1
  private val storeUserComparator: StoreUserComparator = StoreUserComparator()
  // Incremented on every refresh; responses of earlier requests are ignored.
  private var requestSeq = 0

  override val layoutId: Int
    get() = R.layout.biz_customer_fragment_customer_visit

  override fun initView(savedInstanceState: Bundle?, view: View?) {
    // Missing arguments fall back to type 0 and empty times, matching newInstance's defaults.
    customerVisitType = arguments?.getInt(EXTRA_CUSTOMER_VISIT_TYPE, 0) ?: 0
    startTime = arguments?.getString(EXTRA_START_TIME, "") ?: ""
    endTime = arguments?.getString(EXTRA_END_TIME, "") ?: ""
    // setSupportLazyLoad is called only when no time range was passed in.
    if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
      setSupportLazyLoad()
    }
    mRvCustomerVisit.layoutManager = LinearLayoutManager(mContext)
    mAdCustomerVisit = CustomerVisitAdapter()
    mRvCustomerVisit.adapter = mAdCustomerVisit
    // Stays on the loading state until the first response hides it or switches it to empty or
    // error.
    mLoadingView.showType(LoadingView.LOADING)
  }

  override fun initEvent() {
    // Tab codes as getVisitDataByType handles them: 3 my visits, 0 nearby, 1 all, 2 my nearby.
    mTvMyVisit.setOnClickListener { visitFilterSelected(3, mTvMyVisit) }
    mTvVisitNearby.setOnClickListener { visitFilterSelected(0, mTvVisitNearby) }
    mTvVisitAll.setOnClickListener { visitFilterSelected(1, mTvVisitAll) }
    mTvMyNearby.setOnClickListener { visitFilterSelected(2, mTvMyNearby) }

    mEtSearch.setOnEditorActionListener { _, actionId, _ ->
      when (actionId) {
        EditorInfo.IME_ACTION_SEARCH -> {
          // Resets visitParams before reloading; the keyword survives because getVisitData reads
          // it again from the text field.
          visitParams.reset()
          KeyboardUtils.hideKeyboard(mContext, mEtSearch)
          refresh()
        }
      }
      // Returns true for every action, so the listener consumes it even when it is not a search.
      true
    }

    mSwipeRefreshLayout.setOnRefreshListener { refresh() }//下拉刷新监听

    //recyclerview滑动事件
    mRvCustomerVisit.setOnScrollChangeListener { _, _, _, _, _ ->
      val position = (mRvCustomerVisit.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
      // findFirstVisibleItemPosition is zero-based, so adding 1 makes it one-based. For example,
      // row index 15 gives 16, which shows the return-to-top button. The page label is rewritten
      // only when the value changes.
      if (position != firstVisibleItemPosition) {
        firstVisibleItemPosition = position
        mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE
        updatePageNumberView()
      }
    }

    mAdCustomerVisit.setOnItemClickListener(OnItemClickListener { _, _, position ->
      val customerVisitModel = mAdCustomerVisit.getItem(position) as CustomerVisit.CustomerVisitModel
      // Opens the detail screen by the record's primary key.
      startActivity(StoreVisitRecordDetailsActivity.createIntent(mContext, customerVisitModel.pkRealCompanyStoreVisit))//跳转到访问记录详情页面
    })


    mAdCustomerVisit.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
      val customerVisitModel = mAdCustomerVisit.getItem(position) as CustomerVisit.CustomerVisitModel
      when (view.id) {
        R.id.mTvCity -> {
          // Narrows the filter to the tapped row's city and reloads from page 1.
          visitParams.setPkCity(customerVisitModel.pkCity)
          refresh()
        }
        R.id.mTvDistrict -> {
          visitParams.setPkDistrict(customerVisitModel.pkDistrict)
          refresh()
        }
        R.id.mTvContactCellphone -> {
          val storeUsers = customerVisitModel.realCompanyStoreUsers//获取当前点击客户的联系人集合
          // The dialog opens only when the record has at least one contact.
          if (!storeUsers.isNullOrEmpty()) {
            showStoreUserCellphoneDialog(storeUsers)
          }
        }
      }
    })


    //上拉加载监听
    mAdCustomerVisit.loadMoreModule.setOnLoadMoreListener { getVisitData() }

    // Tapping the empty layout retries with the current filters.
    mLoadingView.setOnEmptyLayoutClickListener { refresh() }//点击空布局重新加载事件

    mCvReturnTop.setOnClickListener {
      mRvCustomerVisit.scrollToPosition(0)//回到列表头部
    }

  }


  override fun initData() {
    // Set here, before the posted call below runs, so tab 3 sends the real user id. post defers
    // the first load until the view is laid out.
    userId = UserCache.getUserID(mContext)
    //页面加载后获取自己客户数据
    mSwipeRefreshLayout.post {
      visitFilterSelected(3, mTvMyVisit)
    }
  }

  /**
   * 点击搜索和筛选时触发事件(选择客户)
   */
  private fun visitFilterSelected(dataType: Int, tabView: TextView) {
    // Tapping the tab that is already selected does nothing; pull-to-refresh reloads it instead.
    if (tabView.isSelected) return
    if (currentSelectedTab != null)
      currentSelectedTab!!.isSelected = false
    currentSelectedTab = tabView
    currentSelectedTab!!.isSelected = true
    getVisitDataByType(dataType)
  }

  /**
   * 下拉刷新监听
   */
  private fun refresh() {
    // Bumping requestSeq makes in-flight responses stale. Setting isRefreshing tells
    // handleVisitData to replace the list instead of appending.
    visitParams.setPageIndex(1)//页码重置为第一页
    requestSeq++
    mSwipeRefreshLayout.isRefreshing = true
    getVisitData()
  }


  /**
   * 获取访问记录数据
   */
  private fun getVisitData() {
    // The keyword is re-read on every call, load-more included, so each page uses whatever text is
    // in the field at that moment.
    visitParams.setKeyword(mEtSearch.text.toString().trim())//设置搜索关键字
    params["dalvedorUserID"] = visitParams.getDalvedorUserId()
    params["pkCity"] = visitParams.getPkCity()
    params["pkDistrict"] = visitParams.getPkDistrict()
    params["keyword"] = visitParams.getKeyword()
    params["pageIndex"] = visitParams.getPageIndex()
    // Fixed page size; handleFailureData's division by 10 depends on it.
    params["pageSize"] = 10
    params["minlongitude"] = visitParams.getMinLongitude()
    params["minlatitude"] = visitParams.getMinLatitude()
    params["maxlongitude"] = visitParams.getMaxLongitude()
    params["maxlatitude"] = visitParams.getMaxLatitude()
    params["customerVisitType"] = customerVisitType//决定业务员联系记录的具体类型
    params["startTime"] = startTime
    params["endTime"] = endTime
    // Captured so the callbacks can tell whether a newer refresh has started since this request.
    val seq = requestSeq

    // The map step runs on the io scheduler and sorts each record's contacts in place with
    // storeUserComparator before the list reaches the UI.
    CustomerVisitApiService.getInstance(mContext).getRealCompanyStoreVisitRecordList(params)
        .map { visit: CustomerVisit ->
          for (visitModel: CustomerVisit.CustomerVisitModel in visit.list) {
            val storeUsers = visitModel.realCompanyStoreUsers
            if (!storeUsers.isNullOrEmpty()) {//将客户端联系人按照规则进行排序
              storeUsers.sortWith(storeUserComparator)
            }
          }
          visit
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
        .subscribe(object : RespHandler<CustomerVisit>() {
          override fun onSuccess(o: CustomerVisit) {
            // Stale responses are dropped without touching the list or the page index.
            if (seq != requestSeq) return
            handleVisitData(o)
          }

          override fun onFailure(e: ApiException) {
            if (seq != requestSeq) return
            handleFailureData(e)
          }

          override fun onFinish() {
            // Runs even for stale responses, so it updates the shortcuts from the current list and
            // totalCount.
            handleShortcutsView()
          }
        })
  }

  //成功获取到客户拜访数据人处理
  private fun handleVisitData(customerVisit: CustomerVisit) {
    totalCount = customerVisit.totalCount
    // A refresh replaces the rows and scrolls to the top. A load-more, started without
    // isRefreshing, appends.
    if (mSwipeRefreshLayout.isRefreshing) {
      mAdCustomerVisit.setList(customerVisit.list)
      mRvCustomerVisit.scrollToPosition(0)
      mSwipeRefreshLayout.isRefreshing = false
    } else {
      mAdCustomerVisit.addData(customerVisit.list)
    }
    // The page index advances only after a successful page. For example, with a total of 25: after
    // 20 rows it becomes 3, and after 25 rows loading ends.
    if (mAdCustomerVisit.data.size < customerVisit.totalCount) {
      mAdCustomerVisit.loadMoreModule.loadMoreComplete()
      visitParams.setPageIndex(visitParams.getPageIndex() + 1)
    } else {
      //加载结束的时候,设置是不是显示没有更多数据文字
      //当可见总条数小于等于8时(参照只可见8条时页面样式)，不显示"没有更多"，其余情况显示"没有更多"
      mAdCustomerVisit.loadMoreModule.loadMoreEnd(customerVisit.totalCount <= 8)
    }
    if (mAdCustomerVisit.data.isNotEmpty()) {
      mLoadingView.hide()
    } else {
      // The empty view shows a message only when a keyword was searched.
      mLoadingView.setEmptyDataContent(if (TextUtils.isEmpty(visitParams.getKeyword())) "" else "暂无搜索内容")
      mLoadingView.showType(LoadingView.EMPTY_DATA)
    }
  }

  //获取客户拜访数据失败处理
  private fun handleFailureData(e: ApiException) {
    // A failed refresh stops the spinner, keeps the rows already shown and points the page index
    // past them.
    if (mSwipeRefreshLayout.isRefreshing) {
      //下拉刷新后加载出错
      mSwipeRefreshLayout.isRefreshing = false//关闭下拉刷新
      // For example, 20 rows kept gives 20 / 10 + 1 = 3, so the next load-more asks for page 3.
      visitParams.setPageIndex(mAdCustomerVisit.data.size / 10 + 1)
    } else {
      // The page index is left unchanged, so a retried load-more asks for the same page.
      mAdCustomerVisit.loadMoreModule.loadMoreFail()
    }
    if (mAdCustomerVisit.data.isEmpty()) {//若当前是空数据时请求出错
      // The error layout appears only when there is nothing to show; otherwise the toast alone
      // reports the failure.
      mLoadingView.showType(LoadingView.ERROR)
    }
    showToast(e.message)
  }

  //处理返回顶部显示和分页显示、页官文字显示
  private fun handleShortcutsView() {
    if (mAdCustomerVisit.data.isNotEmpty()) {
      mCvReturnTop.visibility = if (firstVisibleItemPosition > 15) View.VISIBLE else View.GONE//根据当前第一条可见条目是不是大于15设置返回顶部是否显示
      // The page counter appears only when the total is above 15.
      mCvPageNumber.visibility = if (totalCount > 15) View.VISIBLE else View.GONE//总条数大于15时页码显示，否则不显示
      updatePageNumberView()
    } else {
      mCvReturnTop.visibility = View.GONE//返回顶部不显示
      mCvPageNumber.visibility = View.GONE//页官不显示
    }
  }

  /**
   * 更新页码显示数据
   */
  private fun updatePageNumberView() {
    // Shows the position as, for example, "16" beside a total of "25".
    mTvPageIndex.text = firstVisibleItemPosition.toString()
    mTvTotalCount.text = totalCount.toString()
  }

  /**
   * 点击搜索和筛选时触发事件(筛选数据)
   */
  private fun getVisitDataByType(type: Int) {
    // Tab 1 clears the search text and every filter. Tab 3 sets only the user id, without calling
    // reset here.
    if (type == 1) {
      //清空所有搜索和筛选的项，并进行查询
      mEtSearch.setText("")
      visitParams.reset()
      refresh()
      return
    } else if (type == 3) {
      //获取我联系的客户信息：将业务员ID设置到筛选条件中，并进行查询
      visitParams.setDalvedorUserId(userId)
      refresh()
      return
    }
    // Tabs 0 and 2 need a location fix first; the request is sent only from onLocation.
    LocationHelper.getInstance().requestLocation(object : LocationCallback {
      override fun onStart() {
        showToast("定位中...")
        // Shows the spinner while locating. refresh later sets the same flag, so the result
        // replaces the list.
        mSwipeRefreshLayout.isRefreshing = true
      }

      override fun onLocation(location: BDLocation) {
        val longitude = location.longitude
        val latitude = location.latitude
        // The box spans the same delta on each side of the fix. The longitude delta is computed
        // from the latitude, while the latitude delta comes from the 1000 distance alone.
        val longitudeDelta = MapUtils.distanceToLongitudeDelta(1000.0, latitude)//搜索方框长
        val latitudeDelta = MapUtils.metersToDegrees(1000.0)//搜索方框宽
        val minLongitude = longitude - longitudeDelta
        val minLatitude = latitude - latitudeDelta
        val maxLongitude = longitude + longitudeDelta
        val maxLatitude = latitude + latitudeDelta
        //根据是附近客户还是我附近的客户，设置经纬度范围
        mEtSearch.setText("")
        if (type == 0) {//附近客户
          visitParams.setNearbyRange(minLongitude, minLatitude, maxLongitude, maxLatitude)
        } else if (type == 2) {//我的附近客户
          visitParams.setMyNearbyRange(userId, minLongitude, minLatitude, maxLongitude, maxLatitude)
        }
        refresh()
      }

      override fun onFail() {
        // Stops the spinner; no request is sent and the list keeps its current rows.
        mSwipeRefreshLayout.isRefreshing = false
        showToast("定位失败，请再次尝试")
      }
    })
  }

  /**
   * 弹出询问从哪个联系人打电话
   */
  private fun showStoreUserCellphoneDialog(storeUsers: List<StoreUser>) {
    // Each option pairs a display title with its phone number; the dialog index picks the matching
    // option.
    val options: MutableList<Options> = ArrayList(storeUsers.size)
    for (storeUser: StoreUser in storeUsers) {
      val role = StoreUser.getRoleNameByRole(storeUser.role)
      // 有的客户角色（role）没有赋值，为空
      val title: String = if (TextUtils.isEmpty(role)) String.format("%s  %s", storeUser.contactor, storeUser.cellphone)
      else String.format("%s(%s)  %s", storeUser.contactor, role, storeUser.cellphone)
      options.add(Options(title, storeUser.cellphone))
    }
    // Dialog items are in the same order as options, so the click index i maps straight to
    // options[i].
    val items: Array<CharSequence?> = options.map { it.title }.toTypedArray()
    val builder = AlertDialog.Builder(mContext)
    builder.setTitle("请选择您要联系的客户")
        .setItems(items) { _, i: Int ->
          AppUtils.callPhone(context, options[i].values.toString())
        }.show()
  }

  // Argument keys shared by newInstance and initView.
  companion object {
    private const val EXTRA_CUSTOMER_VISIT_TYPE = "extraCustomerVisitType"
    private const val EXTRA_START_TIME = "extraStartTime"
    private const val EXTRA_END_TIME = "extraEndTime"

    /**
     * CustomerVisitFragment初始化
     *
     * @param customerVisitType 业务员联系记录的具体类型
     * @param startTime         开始时间，可不写或写空字符串
     * @param endTime           结束时间，可不写或写空字符串
     */
    fun newInstance(customerVisitType: Int = 0, startTime: String? = "", endTime: String? = ""): CustomerVisitFragment {
      val bundle = Bundle()
      bundle.putInt(EXTRA_CUSTOMER_VISIT_TYPE, customerVisitType)
      // A null time is stored as null; Bundle.getString with a default returns "" for it in
      // initView.
      bundle.putString(EXTRA_START_TIME, startTime)
      bundle.putString(EXTRA_END_TIME, endTime)
      val fragment = CustomerVisitFragment()
      fragment.arguments = bundle
      return fragment
    }
  }
}
