/*
 * Implements the presenter for the requirement edit screen: it loads products, product modules,
 * assignable users and requirement details, and it saves a requirement. onAttach hands the view a
 * listener whose methods forward to private loaders. Each loader subscribes to a model observable
 * on the io scheduler, delivers results on the Android main thread and registers the subscription
 * with addDisposable. mView is shared by every loader and is set only in onAttach, so onAttach
 * must run first. requirementId is set by initData and read by getRequirementDetails.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.IRequirementEditModel
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.view.IRequirementEditView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RequirementEditPresenterImpl : RequirementEditPresenter,
    DalvedorMvpPresenter<IRequirementEditModel, IRequirementEditView>() {

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if any method here reads it
     * before onAttach has run.
     */
    private lateinit var mView: IRequirementEditView
    /**
     * Holds 0 until initData is called, and getRequirementDetails sends whatever value is held at
     * that moment.
     */
    private var requirementId = 0

    override fun onAttach() {
        mView = getView(IRequirementEditView::class.java) as IRequirementEditView
        // The view triggers loads through this listener rather than calling the presenter
        // directly; release does nothing.
        mView.setModel(object : RequirementEditListener {
            override fun release() {}

            override fun getDalvedorProduct() {
                this@RequirementEditPresenterImpl.getDalvedorProduct()
            }

            override fun getProductModule(productId: Int) {
                this@RequirementEditPresenterImpl.getProductModule(productId)
            }

            override fun getProductAssignedUser() {
                this@RequirementEditPresenterImpl.getProductAssignedUser()
            }

            override fun addOrUpdateRequirement(params: Map<String, Any>) {
                this@RequirementEditPresenterImpl.addOrUpdateRequirement(params)
            }

            override fun getRequirementDetails() {
                this@RequirementEditPresenterImpl.getRequirementDetails()
            }
        })
    }

    override fun onDetach() {
        // The loading indicator is dismissed before the base detach runs, so one left open by a
        // pending request does not outlive the view.
        mView.dismissLoading()
        super.onDetach()
    }

    /**
     * Only requirementId is kept; type and description are passed straight on to the view.
     */
    override fun initData(type: Int, requirementId: Int, description: String) {
        this.requirementId = requirementId
        mView.setType(type)
        mView.setDescription(description)
    }

    private fun getDalvedorProduct() {
        // The list may contain null elements, and they are passed to showProducts unchanged.
        addDisposable(model.loadDalvedorProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<DalvedorProduct?>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<DalvedorProduct?>) {
                    mView.hideLoading()
                    mView.showProducts(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showErrorMessage("获取产品失败：${e.message}")
                }
            })
        )
    }

    private fun getProductAssignedUser() {
        // Uses the same loading and error pattern as the product loader, and the resulting
        // contacts go to showContacts.
        addDisposable(model.loadProductAssignedUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<Contacts>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<Contacts>) {
                    mView.hideLoading()
                    mView.showContacts(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showErrorMessage("获取产品负责人失败：${e.message}")
                }
            })
        )
    }

    private fun getProductModule(productId: Int) {
        // productId is passed to the model unchanged, so each product selection triggers its own
        // request and module list.
        addDisposable(model.loadProductModules(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<List<ProductModule?>>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: List<ProductModule?>) {
                    mView.hideLoading()
                    mView.showProductModules(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showErrorMessage("获取模块失败：${e.message}")
                }

            })
        )
    }

    /**
     * The casts are unchecked. When "EmailUserList" is present, "OperatorDalvedorUserID" and
     * "RequirementID" must be Int and "StatusName" must be a String, or the cast throws inside
     * flatMap. The list's element type is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun addOrUpdateRequirement(params: Map<String, Any>) {
        addDisposable(model.submitRequirement(params)
            // When an e-mail user list is given, a second request is sent after the submit
            .flatMap {
                if (params.containsKey("EmailUserList")) {
                    val emailUserList =
                        params["EmailUserList"] as List<RequirementDetails.RequirementCreatorModel>
                    val param: MutableMap<String, Any> = mutableMapOf()
                    // The key is renamed for the second request. For example,
                    // {OperatorDalvedorUserID=7, RequirementID=12, StatusName="x",
                    // EmailUserList=L} becomes {DalvedorUserID=7, RequirementID=12,
                    // EmailUserList=L, StatusName="x"}.
                    param["DalvedorUserID"] = params["OperatorDalvedorUserID"] as Int
                    param["RequirementID"] = params["RequirementID"] as Int
                    param["EmailUserList"] = emailUserList
                    param["StatusName"] = params["StatusName"] as String
                    model.saveRequirement(param)
                } else {
                    // Emits a placeholder so that the path without e-mail users still reaches
                    // onSuccess.
                    Observable.just(Any())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<Any>() {
                override fun onStart() {
                    mView.showLoading()
                }

                override fun onSuccess(data: Any) {
                    mView.hideLoading()
                    mView.onSaveSuccess()
                }

                // A failure of either the submit request or the follow-up save arrives here with
                // the same message.
                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showErrorMessage("添加或更新失败失败：${e.message}")
                }

            })
        )
    }

    private fun getRequirementDetails() {
        // Unlike the other loaders, this one has no onStart override and no loading calls. Errors
        // go to showError as the exception itself rather than as a text message.
        addDisposable(model.loadRequirementDetails(requirementId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<RequirementDetails>() {

                override fun onSuccess(data: RequirementDetails) {
                    mView.showRequirementDetails(data)
                }

                override fun onFailure(e: ApiException) {
                    mView.showError(e)
                }

            })
        )
    }

}
