/*
 * Shows a bottom dialog that loads a company's users, lists those not marked deleted, and lets one
 * be picked and passed to a registered callback. The constructor runs view setup, then event
 * wiring, then the fetch. The events need the views that initView inflates, and the search
 * listener must already exist when onSuccess fills in the phone. dataList holds the full server
 * result and the adapter holds what is shown. Selection flags live on the CompanyUser objects the
 * two lists share, and selectedCount is recomputed from the shown list to decide whether
 * confirming is allowed.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.jakewharton.rxbinding3.widget.textChanges
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.course.account.CourseAccountSelectAdapter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.biz_customer_dialog_order_account_select.*
import java.util.ArrayList

class AccountSelectDialog(
  context: Context, var pkCompany: String, var phone: String
) : BaseAccountDialog(context) {
  /**
   * Called with the chosen user on confirm; if it is null, confirming only dismisses the dialog.
   */
  private var listener: ((CompanyUser) -> Unit)? = null

  private lateinit var mAdAccountSelect: CourseAccountSelectAdapter

  /**
   * Unfiltered server result, kept so searches run over all users; null until the load succeeds.
   */
  private var dataList: List<CompanyUser>? = null

  /**
   * Reused buffer of search matches; it is replaced by a new filtered list when the keyword is
   * blank.
   */
  private var searchList: MutableList<CompanyUser>? = null

  /**
   * Number of flagged users in the adapter's data; confirmSelection refuses to proceed while it is
   * zero.
   */
  private var selectedCount = 0
  private var selectedPosition = -1

  init {
    initView()
    initEvent()
    initData()
  }

  private fun initView() {
    val view =
      LayoutInflater.from(context).inflate(R.layout.biz_customer_dialog_order_account_select, null)
    setContentView(view)
    val mRvCourseAccount: RecyclerView = view.findViewById(R.id.mRvCourseAccount)
    mRvCourseAccount.layoutManager = LinearLayoutManager(mRvCourseAccount.context)
    mAdAccountSelect = CourseAccountSelectAdapter()
    mRvCourseAccount.adapter = mAdAccountSelect
    val mTvTitle: AppCompatTextView = view.findViewById(R.id.mTvTitle)
    mTvTitle.text = "选择账号"
  }

  private fun initEvent() {
    mIbBack.setOnClickListener { dismiss() }
    mTvConfirm.setOnClickListener { confirmSelection() }
    registerSearchKeywordListener()
    mAdAccountSelect.setOnItemClickListener { _, _, position ->
      val clickItem = mAdAccountSelect.getItem(position)

      // single selection: deselect the previously selected item
      if (!clickItem.isSelect) {
        // Both lists are cleared so that a user hidden by the current search filter also loses its
        // flag.
        dataList?.forEach { if (it !== clickItem) it.isSelect = false }
        mAdAccountSelect.data.forEach { if (it !== clickItem) it.isSelect = false }
      }

      // Clicking an already selected user skips the clearing above and simply unselects it.
      clickItem.isSelect = !clickItem.isSelect
      // Recorded even on deselect.
      selectedPosition = position

      mAdAccountSelect.notifyDataSetChanged()

      updateSelectedCount()
    }
  }

  private fun initData() {
    // 2: loading state
    mLoadingView.showType(LoadingView.LOADING)
    loadCompanyUsers()
  }

  fun setOnAccountSelectedListener(listener: (CompanyUser) -> Unit) {
    this.listener = listener
  }

  /**
   * Flags each shown user exactly when its pkUser is in selectedUser, e.g. ["a"] selects only the
   * user whose pkUser is "a"; users in dataList but not shown keep their flags.
   */
  fun reset(selectedUser: List<String>) {
    for (user in mAdAccountSelect.data) {
      user.isSelect = selectedUser.any { it == user.pkUser }
    }
    mAdAccountSelect.notifyDataSetChanged()
    updateSelectedCount()
  }

  private fun updateSelectedCount() {
    selectedCount = 0
    for (user in mAdAccountSelect.data) {
      if (user.isSelect) {
        selectedCount++
      }
    }
  }

  private fun loadCompanyUsers() {
    // The request is bound to the activity until DESTROY, and its results arrive on the main
    // thread.
    OrderV2ApiService.getInstance(getActivity()).getCompanyUserList(pkCompany)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .compose(getActivity().bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
      .subscribe(object : RespHandler<List<CompanyUser>>() {
        override fun onSuccess(data: List<CompanyUser>) {
          dataList = data
          // The adapter receives only users with deleteStatus 0, while dataList keeps every user.
          mAdAccountSelect.setList(dataList?.let { filterDeletedUser(it) })
          if (data.isEmpty()) {
            // 3: empty state
            mLoadingView.showType(LoadingView.EMPTY_DATA)
          } else {
            if (phone.isNotEmpty()) {
              // Setting the text fires textChanges, so the list is narrowed straight away to users
              // matching the phone.
              mSearchView.setText(phone)
            }
            mLoadingView.hide()
          }
        }

        override fun onFailure(e: ApiException) {
          showToast(e.message)
          // 1: error state
          mLoadingView.showType(LoadingView.ERROR)
        }
      })
  }

  /**
   * Returns a new list of users whose deleteStatus is 0, in input order, and leaves the input
   * unchanged.
   */
  private fun filterDeletedUser(list: List<CompanyUser>): MutableList<CompanyUser> {
    val tempList = mutableListOf<CompanyUser>()
    for (user in list) {
      if (user.deleteStatus == 0) {
        tempList.add(user)
      }
    }
    return tempList
  }

  private fun registerSearchKeywordListener() {
    // skip(1) drops the value textChanges emits on subscription. A trimmed keyword matches by
    // case-sensitive substring on name, email or cellphone, so a blank keyword matches every user.
    mSearchView.textChanges().skip(1).flatMap { charSequence ->
      val searchKeyword = charSequence.toString()
      val trimKeyword = searchKeyword.trim()
      if (searchList == null) {
        searchList = ArrayList()
      } else {
        searchList?.clear()
      }

      dataList?.let { list ->
        list.forEach {
          if (it.userName.contains(trimKeyword) || it.email
              .contains(trimKeyword) || it.cellphone.contains(trimKeyword)
          ) {
            searchList?.add(it)
          }
        }
      }
      if (trimKeyword == "") {
        searchList = searchList?.let { filterDeletedUser(it) }
      }
      Observable.just(searchList)
    }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : RespHandler<List<CompanyUser>>() {
      override fun onSuccess(data: List<CompanyUser>) {
        // An empty result with blank text restores dataList; with non-blank text it clears the
        // shown list and shows a toast.
        if (data.isNotEmpty()) {
          mAdAccountSelect.setList(data)
        } else {
          val searchText: String = mSearchView.text.toString()
          if (TextUtils.isEmpty(searchText.trim())) {
            mAdAccountSelect.setList(dataList)
          } else {
            mAdAccountSelect.data.clear()
            showToast("暂无搜索结果")
          }
        }
        mAdAccountSelect.notifyDataSetChanged()
      }
    })
  }

  private fun confirmSelection() {
    if (selectedCount == 0) {
      showToast("请选择客户")
      return
    }

    // Looks in the shown list first and then in dataList; returns without calling the listener if
    // no user is flagged.
    val selectedUsers = mAdAccountSelect.data.firstOrNull { it.isSelect }
      ?: dataList?.firstOrNull { it.isSelect } ?: return
    listener?.invoke(selectedUsers)
    dismiss()
  }

}
