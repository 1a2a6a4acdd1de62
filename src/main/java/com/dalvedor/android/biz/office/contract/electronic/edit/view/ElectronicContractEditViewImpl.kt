/*
 * Edits one electronic contract loaded by the presenter. Construction wires every click listener
 * and shows the loading state. setElectronicContractDetailsData then stores the model, fills the
 * fields, recomputes the amount and switches between the edit layout and the read-only detail
 * layout by status. Type picks and results from the order and service screens change the stored
 * model in place. Draft save and launch-sign both rebuild the shared params map through
 * saveElectronicContract before calling presenter.onSave, and updateStatusSuccess closes the
 * screen. The listeners read the lateinit model, so they need the details to have arrived first.
 */
package com.dalvedor.android.biz.office.contract.electronic.edit.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.common.ContractConstants
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEdit
import com.dalvedor.android.biz.office.contract.electronic.edit.presenter.IElectronicContractEditEventListener
import com.dalvedor.android.biz.office.contract.electronic.followup.ElectronicContractFollowUpActivity
import com.dalvedor.android.biz.office.contract.electronic.list.event.ContractListRefreshEvent
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrderSelectorActivity
import com.dalvedor.android.biz.office.contract.electronic.pdf.ElectronicContractPDFActivity
import com.dalvedor.android.biz.office.contract.electronic.service.ElectronicContractServiceDetailsActivity
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher

import java.math.BigDecimal

/**
 * Description ：编辑电子合同视图
 */
class ElectronicContractEditViewImpl(private val mActivity: Activity) : DalvedorMvpView<IElectronicContractEditEventListener>(mActivity),
  IElectronicContractEditView {

  /**
   * Set only in setElectronicContractDetailsData. The dialogs, the click handlers and
   * onActivityResult read and change this one instance.
   */
  private lateinit var electronicContractEdit: ElectronicContractEdit

  /**
   * Shared by save and sign. saveElectronicContract overwrites its own keys on each call, but
   * reAuth, createInvoice and createEContract stay in the map once a sign attempt has set them.
   */
  private val params = mutableMapOf<String, Any>()

  companion object {
    // These codes let onActivityResult tell the order selector result from the service details
    // result.
    private const val REQUEST_CODE_SELECT_ORDER = 17
    private const val REQUEST_CODE_SERVICE_DETAILS = 18
  }

  init {
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractType).setOnClickListener {
      // The template is downloaded through the presenter only when its URL is non-empty; otherwise
      // a toast is shown.
      if (!TextUtils.isEmpty(electronicContractEdit.templateUrl)) presenter.downloadContractFileEvent(electronicContractEdit.templateUrl) else showToast("文件地址错误！")
    }

    // Whether this menu shows any text is decided by status in setElectronicContractCanEdit, and
    // the click always opens the re-sign dialog.
    mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { showResignDialog() }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractBodyType).setOnClickListener { showContractTypeDialog() }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
      // Navigation happens only when Launcher.check passes; otherwise the tap does nothing.
      if (Launcher.check()) {
        val launcher = Launcher.navigation(CompanyDetailsLauncher::class.java)
        launcher.startActivity(mActivity, electronicContractEdit.pkCompany, electronicContractEdit.company)
      }
    }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractFollowUp).setOnClickListener {
      mActivity.startActivity(ElectronicContractFollowUpActivity.Companion.createIntent(mActivity, electronicContractEdit.eContractRecordID))
    }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvServiceDetails).setOnClickListener {
      // Passes the current status, previous contract, remark, amount and detail list. The result
      // replaces detailModels and remark under REQUEST_CODE_SERVICE_DETAILS.
      mActivity.startActivityForResult(
        ElectronicContractServiceDetailsActivity.createIntent(
          mActivity,
          electronicContractEdit.status,
          electronicContractEdit.preEContractRecordID,
          electronicContractEdit.preEContractNumber,
          electronicContractEdit.remark,
          electronicContractEdit.amount,
          electronicContractEdit.detailModels
        ),
        REQUEST_CODE_SERVICE_DETAILS
      )
    }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvRelatedOrder)
      .setOnClickListener {
        // The selector receives the current detailModels, and its result replaces both
        // detailModels and amount.
        mActivity.startActivityForResult(
          ElectronicContractOrderSelectorActivity.createIntent(
            mActivity,
            electronicContractEdit.eContractRecordID,
            electronicContractEdit.detailModels
          ),
          REQUEST_CODE_SELECT_ORDER
        )
      }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractAttachment).setOnClickListener {
      mActivity.startActivity(ElectronicContractPDFActivity.createIntent(mActivity, electronicContractEdit.eContractFile, electronicContractEdit.company))
    }

    // Builds the params and sends them as a draft without validation.
    mActivity.findViewById<AppCompatTextView>(R.id.mTvSaveDraft).setOnClickListener { save() }

    // Signing first checks that orders are linked.
    mActivity.findViewById<AppCompatTextView>(R.id.mTvLaunchSign).setOnClickListener { checkInfo() }

    // Tapping the empty layout asks the presenter to load the details again.
    mActivity.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { presenter.onLoadDetails() }
    mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
  }

  //region == 获取数据 ==
  override fun setElectronicContractDetailsData(data: ElectronicContractEdit) {
    // Stored first because setStatusBackground, setElectronicContractCanEdit and all later
    // handlers read the field, not the parameter.
    electronicContractEdit = data

    // The failure banner is only made visible here when a reason exists; this method never hides
    // it.
    if (!TextUtils.isEmpty(data.dalvedorSignFailReason)) {
      mActivity.findViewById<AppCompatTextView>(R.id.mTvFailed).visibility = View.VISIBLE
      mActivity.findViewById<AppCompatTextView>(R.id.mTvFailed).text = String.format("星桥签署失败：{%s}。具体请联系技术人员处理！", electronicContractEdit.dalvedorSignFailReason)
    }
    setStatusBackground()
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractBodyType).text = ContractConstants.INSTANCE.getContractTypeNameByType(electronicContractEdit.eContractType)

    // When there is no contract number, both the number and its title are hidden.
    if (!TextUtils.isEmpty(electronicContractEdit.eContractNumber)) mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber)
      .text = electronicContractEdit.eContractNumber else {
      mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumber).visibility = View.GONE
      mActivity.findViewById<AppCompatTextView>(R.id.mTvContractNumberTitle).visibility = View.GONE
    }

    mActivity.findViewById<AppCompatTextView>(R.id.mTvCompany).text = electronicContractEdit.company
    mActivity.findViewById<AppCompatTextView>(R.id.mTvAccount).text = electronicContractEdit.email
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContact).text = electronicContractEdit.userName
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContactCellphone).text = electronicContractEdit.cellphone
    mActivity.findViewById<AppCompatTextView>(R.id.mTvDalvedorCompany).text = electronicContractEdit.dalvedorCompanyName
    mActivity.findViewById<AppCompatTextView>(R.id.mTvUserName).text = electronicContractEdit.dalvedorUserName
    mActivity.findViewById<AppCompatTextView>(R.id.mTvCellphone).text = electronicContractEdit.dalvedorCellphone
    mActivity.findViewById<AppCompatTextView>(R.id.mTvQQ).text = electronicContractEdit.qq

    // The amount from the server is replaced by the sum of the detail payAmount values. For
    // example, 100.5 and 49.5 sum to 150.0 before the scale-2 conversion, and an empty list gives
    // 0.
    var amount = BigDecimal.valueOf(0.00)
    for (detailModel in electronicContractEdit.detailModels) {
      amount = amount.add(detailModel.payAmount)
    }
    electronicContractEdit.amount = DecimalUtils.toDecimal(amount, 2)

    // Runs after the amount and fields are set, because it depends on the stored status.
    setElectronicContractCanEdit()

    // The loading view is hidden only after every field has been filled.
    mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
  }

  override fun onFailureElectronicContractDetailsData(e: RespException) {
    // The loading view switches to its error type and the server message is shown as a toast.
    mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
    showToast(e.message)
  }
  //endregion

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Cancelled results and results without data are ignored, so the model stays unchanged.
    if (resultCode != Activity.RESULT_OK || data == null) return

    when (requestCode) {
      REQUEST_CODE_SELECT_ORDER -> {
        // Unlike the load path, the amount here is taken directly from the selector and is not
        // recomputed from payAmount.
        electronicContractEdit.detailModels = SerializableUtils.cast(data.getSerializableExtra("extraSelectOrder"))
        electronicContractEdit.amount = SerializableUtils.cast(data.getSerializableExtra("extraSelectAmount"))
      }

      REQUEST_CODE_SERVICE_DETAILS -> {
        electronicContractEdit.detailModels = SerializableUtils.cast(data.getSerializableExtra("extraOrderChange"))
        // A missing description becomes an empty string, so remark is never null after this path.
        electronicContractEdit.remark = data.getStringExtra("extraDescription") ?: ""
      }
    }
  }

  override fun updateStatusSuccess(message: String) {
    // Posts the refresh event before finishing so the contract list reloads.
    EventBusUtils.post(ContractListRefreshEvent())
    showToast(message)
    mActivity.finish()
  }

  /**
   * Status -2 and -1 share one stroke drawable, 0 and 2 share another, 3 has its own, and every
   * other status uses the 999999 stroke.
   */
  private fun setStatusBackground() {
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractStatus)
      .text = ContractConstants.INSTANCE.getElectronicContractNameByStatus(electronicContractEdit.status)
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractStatus)
      .setTextColor(ContextCompat.getColor(mActivity, ContractConstants.INSTANCE.getElectronicContractTextColorByStatus(electronicContractEdit.status)))
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractStatus).setBackgroundResource(
      when (electronicContractEdit.status) {
        -2, -1 -> R.drawable.biz_shape_stroke_ff4b4b_1dp_corners_2dp
        0, 2 -> R.drawable.biz_shape_stroke_f29005_1dp_corners_2dp
        3 -> R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp
        else -> R.drawable.biz_shape_stroke_999999_1dp_corners_2dp
      }
    )
  }

  private fun setElectronicContractCanEdit() {
    // Only status 0 counts as editable. It shows the operate bar and edit group, hides the details
    // group, and enables the type picker.
    val isEdit = electronicContractEdit.status == 0

    mActivity.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = if (isEdit) View.VISIBLE else View.GONE
    // 编辑布局
    mActivity.findViewById<Group>(R.id.mGroupEdit).visibility = if (isEdit) View.VISIBLE else View.GONE
    // 合同详情布局
    mActivity.findViewById<Group>(R.id.mGroupContractDetails).visibility = if (!isEdit) View.VISIBLE else View.GONE

    // 合同类型
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractBodyType).isEnabled = isEdit

    // 菜单
    mActivity.findViewById<TitleBar>(R.id.mTitleBar).menuText =
      when (electronicContractEdit.status) {
        -1, 0 -> ""
        // Status -1 and 0 get no menu text. Status 2 offers continuing the automatic signing, and
        // any other status offers re-signing unless voidStatus is 1.
        2 -> "星桥签署"
        else -> if (electronicContractEdit.voidStatus == 1) "" else "重新签署"
      }
    mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text4))

    // 合同内容类型
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractType).text = "销售合同"
    // The type label is clickable only outside edit mode, so the template download works only in
    // the detail view.
    mActivity.findViewById<AppCompatTextView>(R.id.mTvContractType).isEnabled = electronicContractEdit.status != 0
  }

  //region == 选择合同类型 ==
  private fun showContractTypeDialog() {
    val optionsList = ContractConstants.INSTANCE.getContractTypeList()
    // Marks the option whose value equals the current type. The cast assumes every option value is
    // an Int.
    optionsList.onEach { it.isSelect = (it.values as Int) == electronicContractEdit.eContractType }
    val dialog = OptionsBottomDialog(mActivity)
    dialog.setData(optionsList) { _, position ->
      val option = optionsList[position]
      mActivity.findViewById<AppCompatTextView>(R.id.mTvContractBodyType).text = option.title
      // The choice only updates the label and the model; nothing is sent until a save or sign.
      electronicContractEdit.eContractType = option.values as Int
    }
    dialog.show()
  }
  //endregion

  //region == 重新签署／继续签署 ==
  private fun showResignDialog() {
    val dialog = AlertDialog.Builder(mActivity)

    // Status 2 confirms through onAutoSign, and any other status goes through onResign with the
    // current status.
    dialog.setMessage(
      if (electronicContractEdit.status == 2) "确定继续星桥签署吗？请先联系技术人员后再重新进行星桥签署！"
      else "确定重新签署合同吗？确定后系统自动生成新的合同记录！"
    )
      .setNegativeButton("取消", null)
      .setPositiveButton("确定") { _, _ ->
        if (electronicContractEdit.status == 2) presenter.onAutoSign()
        else presenter.onResign(electronicContractEdit.status)
      }
      .show()
  }
  //endregion

  //region == 网络请求参数 ==
  private fun saveElectronicContract() {
    // Only fills params; the caller decides how they are sent.
    val detailModelsMap: MutableList<Map<String, Any?>> = mutableListOf()

    // The company ID comes from the first entry in eContractOrderDatas whose dalvedorOrderID also
    // appears in detailModels. If an order has no match and its company ID is 0, the search stops
    // there. If nothing matches, the ID stays 0.
    var dalvedorCompanyID = 0
    run breaking@{
      electronicContractEdit.eContractOrderDatas.forEach { itl ->
        electronicContractEdit.detailModels.forEach { its ->
          if (its.dalvedorOrderID == itl.dalvedorOrderID) {
            dalvedorCompanyID = itl.dalvedorCompanyID
            return@breaking
          }
        }
        // Example: if the orders are A (company 0) then B (company 5) and only B is among the
        // details, the scan stops at A and the ID stays 0.
        if (dalvedorCompanyID == itl.dalvedorCompanyID) return@breaking
      }
    }

    // Each detail becomes its own map that repeats the record ID, in the order of detailModels.
    electronicContractEdit.detailModels.forEach { detailModel ->
      val map = mutableMapOf<String, Any?>()
      map["eContractRecordID"] = electronicContractEdit.eContractRecordID
      map["dalvedorOrderID"] = detailModel.dalvedorOrderID
      map["dalvedorOrderItemID"] = detailModel.dalvedorOrderItemID
      map["startTime"] = detailModel.startTime
      map["endTime"] = detailModel.endTime
      map["remark"] = detailModel.remark
      detailModelsMap.add(map)
    }

    // The top-level keys are rewritten on every call, so they reflect the model as it is at that
    // moment.
    params["eContractRecordID"] = electronicContractEdit.eContractRecordID
    params["eContractType"] = electronicContractEdit.eContractType
    params["eContractAmount"] = electronicContractEdit.amount
    params["eContractRemark"] = electronicContractEdit.remark
    params["dalvedorCompanyID"] = dalvedorCompanyID
    params["detailModels"] = detailModelsMap
    params["status"] = electronicContractEdit.status
  }
  //endregion

  //region == 保存草稿 ==
  private fun save() {
    saveElectronicContract()
    // Draft saves pass 0 to onSave, while the sign dialog passes 1.
    presenter.onSave(params, 0)
  }
  //endregion

  //region == 发起签署 ==
  private fun checkInfo() {
    // Covers both a null and an empty list, and signing stops before any dialog opens.
    if (electronicContractEdit.detailModels.isNullOrEmpty()) {
      showToast("请先关联订单！")
      return
    }
    showSignDialog()
  }

  private fun showSignDialog() {
    val view = LayoutInflater.from(mActivity).inflate(R.layout.biz_office_layout_electronic_contract_launch_sign, null)
    val cbVerified = view.findViewById<CheckBox>(R.id.mCbVerified)
    // The empty positive listener only makes the button exist. It is replaced below after show(),
    // because getButton returns null before then, and the replacement stops the dialog from
    // closing on its own.
    val dialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
      .setView(view)
      .setTitle("发起签署")
      .setNegativeButton("取消", null)
      .setPositiveButton("确定") { _, _ -> }.create()
    dialog.show()

    // 是否创建电子合同
    var createEContract = 0

    // Becomes 1 as soon as any order and detail pair has different IDs. For example, orders [A]
    // with details [A] give 0, while orders [A, B] with details [A] give 1 at the pair (B, A). An
    // empty list on either side gives 0.
    run breaking@{
      electronicContractEdit.eContractOrderDatas.forEach { itl ->
        electronicContractEdit.detailModels.forEach { its ->
          if (itl.dalvedorOrderID != its.dalvedorOrderID) {
            createEContract = 1
            return@breaking
          }
        }
      }
    }

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
      saveElectronicContract()
      params["reAuth"] = if (cbVerified.isChecked) 1 else 0
      // The invoicing switch is read from the activity layout, not from the dialog view.
      params["createInvoice"] = if (mActivity.findViewById<SwitchCompat>(R.id.mSwitchInvoicing).isChecked) 1 else 0
      params["createEContract"] = createEContract

      // The dialog is closed first, then the params are sent with 1 to start signing.
      dialog.dismiss()
      presenter.onSave(params, 1)
    }
  }
  //endregion
}
