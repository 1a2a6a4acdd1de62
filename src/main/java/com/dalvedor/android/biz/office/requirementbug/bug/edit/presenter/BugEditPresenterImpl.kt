/*
 * Drives a bug add/edit screen by turning view events into model requests and pushing the results
 * back to the view. onAttach fetches the view and gives it a listener whose callbacks forward to
 * the private loaders below. Each loader subscribes to a model call on the io scheduler, observes
 * on the Android main thread, and passes the subscription to addDisposable. initData and every
 * loader use mView, so they must run after onAttach. The bugId that initData stores is the one
 * getBugDetails later requests.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.IBugEditModel
import com.dalvedor.android.biz.office.requirementbug.bug.edit.view.IBugEditView
import com.dalvedor.android.biz.office.requirementbug.model.AssignedUserBug
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BugEditPresenterImpl : DalvedorMvpPresenter<IBugEditModel, IBugEditView>(), BugEditPresenter {

    /**
     * Assigned only in onAttach; as a lateinit property, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: IBugEditView

    /**
     * Stays 0 until initData runs; getBugDetails sends whatever value it holds at call time.
     */
    private var bugId: Int = 0

    override fun onAttach() {
        mView = getView(IBugEditView::class.java)

        // This listener is the only route from view events to the private loaders here; each
        // callback forwards its argument unchanged.
        mView.setModel(object : IBugEditEventListener {
            override fun loadProductList() {
                this@BugEditPresenterImpl.getDalvedorProduct()
            }

            override fun loadProductModuleList(productId: Int) {
                this@BugEditPresenterImpl.getProductModule(productId)
            }

            override fun loadProductVersionList(productId: Int) {
                this@BugEditPresenterImpl.getProductVersion(productId)
            }

            override fun addOrUpdateBug(params: Map<String, Any>) {
                // The qualifier is required, because an unqualified addOrUpdateBug here would
                // resolve to the listener's own method and call itself forever.
                this@BugEditPresenterImpl.addOrUpdateBug(params)
            }

            override fun loadBugDetails() {
                this@BugEditPresenterImpl.getBugDetails()
            }
        })
    }

    override fun onDetach() {
        // The view is torn down first, then the base presenter detaches.
        mView.onDestroy()
        super.onDetach()
    }

    /**
     * Needs mView, so it must follow onAttach; the type and description go straight to the view
     * without checks.
     */
    override fun initData(type: Int, bugId: Int, description: String) {
        this.bugId = bugId
        mView.setEditType(type)
        mView.setDescription(description)
    }

    private fun getDalvedorProduct() {
        // The loading indicator is shown in onStart and hidden in both onSuccess and onFailure, so
        // it is cleared whichever way the request ends.
        addDisposable(model.getDalvedorProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<DalvedorProduct>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<DalvedorProduct>) {
                    mView.hideLoading()
                    mView.setDalvedorProductData(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showToast("获取产品失败：${e.message}")
                }
            }))
    }

    /**
     * Uses the same show, hide and toast pattern as the product loader; only the model call and
     * the view setter differ.
     */
    private fun getProductModule(productId: Int) {
        addDisposable(model.getProductModules(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<ProductModule>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<ProductModule>) {
                    mView.hideLoading()
                    mView.setProductModuleData(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showToast("获取模块失败：${e.message}")
                }
            }))
    }

    private fun getProductVersion(productId: Int) {
        addDisposable(model.getProductVersions(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<ProductVersion>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<ProductVersion>) {
                    mView.hideLoading()
                    mView.setProductVersionData(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showToast("获取版本失败：${e.message}")
                }
            }))
    }


    /**
     * The map step runs only when the model call emits, so a failed request saves nothing.
     * subscribeOn applies upstream, so the save runs on the io thread. For example, with Status=1,
     * PRI=3 and AssignedTo=12, the model saves (1, 3, AssignedUserBug(12, name)). If a key is
     * missing or holds another type, the cast throws and the stream errors instead of reaching
     * onSuccess.
     */
    private fun addOrUpdateBug(params: Map<String, Any>) {
        addDisposable(model.addOrUpdateBug(params)
            .map {
                // Keep the submitted status, priority and assignee in the model
                val status = params["Status"] as Int
                val pri = params["PRI"] as Int
                val assignedTo = params["AssignedTo"] as Int
                val assignedUserName = params["AssignedUserName"] as String
                model.saveFillDataLast(status, pri, AssignedUserBug(assignedTo, assignedUserName))
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<Any>() {
                override fun onStart() {
                    mView.showLoading()
                }

                // The response body is ignored; only the fact that the call succeeded is reported
                // to the view.
                override fun onSuccess(data: Any) {
                    mView.hideLoading()
                    mView.addOrUpdateBugSuccess()
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showToast("添加或更新失败失败：${e.message}")
                }
            })
        )
    }

    /**
     * There is no onStart override, so no loading indicator is shown for this request.
     */
    private fun getBugDetails() {
        addDisposable(model.getBugDetails(bugId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<BugDetails>() {
                override fun onSuccess(data: BugDetails) {
                    mView.setBugDetailsData(data)
                }

                // This handler takes RespException rather than ApiException, and it hands the
                // whole exception to the view instead of showing a toast.
                override fun onFailure(e: RespException) {
                    mView.fetchBugDetailsFailure(e)
                }
            }))
    }
}
