/*
 * Lists the customer company's user accounts for picking. The constructor builds the list, wires
 * the taps and starts the load. Each pick lives in the CompanyUser's isSelect flag.
 * selectedPkUsers remembers preset ids, so users loaded after setSelectedPkUsers are marked as
 * well. Confirm passes on the flagged users and closes, but only when at least one is flagged.
 */
package com.dalvedor.android.biz.office.order.v2.goods.course.account

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Picks user accounts of the customer company (one, or several when multiSelect) for a goods
 * line; "确定" hands the picked accounts on.
 */
class CourseAccountSelectDialog @JvmOverloads constructor(
    context: Context,
    private val pkCompany: String,
    private val multiSelect: Boolean = true
) : BaseGoodsDialog(context) {

    private val adapter = CourseAccountSelectAdapter()
    private var listener: ((List<CompanyUser>) -> Unit)? = null
    /**
     * Kept because the load may finish after setSelectedPkUsers, and the arriving users are marked
     * from it.
     */
    private var selectedPkUsers: List<String> = emptyList()

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_course_account_select, null))
        findViewById<RecyclerView>(R.id.mRvCourseAccount).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CourseAccountSelectDialog.adapter
        }
        findViewById<AppCompatImageButton>(R.id.mIbBack).setOnClickListener { dismiss() }
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val user = adapter.getItem(position)
            // In single-pick mode every other user is unflagged first. Tapping the picked user
            // again unflags it, which leaves none picked.
            if (!multiSelect) adapter.data.forEach { if (it !== user) it.isSelect = false }
            user.isSelect = !user.isSelect
            adapter.notifyDataSetChanged()
        })
        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            val picked = adapter.data.filter { it.isSelect }
            // With nothing picked, the dialog stays open and the listener is not called.
            if (picked.isEmpty()) {
                showToast("请选择账号")
                return@setOnClickListener
            }
            listener?.invoke(picked)
            dismiss()
        }
        // The load starts in the constructor, so setSelectedPkUsers usually runs while it is
        // pending; both orders end with the same users marked.
        loadUsers()
    }

    /** Marks these accounts picked (now, and when the list arrives). */
    fun setSelectedPkUsers(pkUsers: List<String>) {
        selectedPkUsers = pkUsers
        // Marks the users already loaded; users still to arrive are marked in onSuccess from
        // selectedPkUsers.
        adapter.data.forEach { it.isSelect = pkUsers.contains(it.pkUser) }
        adapter.notifyDataSetChanged()
    }

    fun setOnAccountSelectedListener(listener: (List<CompanyUser>) -> Unit) {
        this.listener = listener
    }

    private fun loadUsers() {
        val loading = findViewById<LoadingView>(R.id.mLoadingView)
        loading.showType(LoadingView.LOADING)
        OrderV2ApiService.getInstance(context)
            .getCompanyUserList(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyUser>>() {
                override fun onSuccess(data: List<CompanyUser>) {
                    // Flags are set before setList so the first draw already shows the preset
                    // picks.
                    data.forEach { it.isSelect = selectedPkUsers.contains(it.pkUser) }
                    adapter.setList(data)
                    // An empty company shows the empty state instead of a blank list.
                    if (data.isEmpty()) loading.showType(LoadingView.EMPTY_DATA) else loading.hide()
                }

                override fun onFailure(e: ApiException) {
                    loading.showType(LoadingView.ERROR)
                }
            })
    }
}
