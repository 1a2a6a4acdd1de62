/*
 * Builds and drives the base-information panel of a clue's detail screen as the view half of an
 * MVP pair. The constructor inflates the layout, wires every button and shows a loading overlay;
 * the presenter then pushes results back through the overridden setters. setData stores the clue
 * in clueInfo and fills every text field, label chip and visibility rule from it. Nearly all click
 * handlers, the popup menu and the dialogs read that same clueInfo, so they depend on setData
 * having run first. Actions that need a server round trip call a presenter event and continue in a
 * matching callback, such as getStoreVisitClueInfoEvent followed by setStoreVisitClueInfo; the
 * rest start activities or routed launchers directly.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.business.service.customersync.helper.CustomerContactSaver
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit
import com.dalvedor.android.biz.customer.api.router.CompanyContactLauncher
import com.dalvedor.android.biz.customer.clue.details.addtask.CustomerClueAddTaskActivity
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo
import com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter.ICustomerClueBaseInfoEventListener
import com.dalvedor.android.biz.customer.clue.details.conversion.CustomerClueConversionOpportunityActivity
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo
import com.dalvedor.android.biz.customer.clue.details.dynamic.CustomerClueDynamicActivity
import com.dalvedor.android.biz.customer.clue.details.edit.CustomerClueEditActivity
import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave
import com.dalvedor.android.biz.customer.clue.details.followup.CustomerClueFollowUpRecordsActivity
import com.dalvedor.android.biz.customer.clue.details.followup.add.CustomerClueFollowUpAddActivity
import com.dalvedor.android.biz.customer.clue.details.opportunity.CustomerClueBusinessOpportunityActivity
import com.dalvedor.android.biz.customer.clue.details.related.CustomerClueRelatedActivity
import com.dalvedor.android.biz.customer.clue.details.repeat.CustomerClueRepeatSettingActivity
import com.dalvedor.android.biz.customer.clue.details.task.CustomerClueTaskActivity
import com.dalvedor.android.biz.customer.clue.details.thiz.widget.CustomerClueInvalidView
import com.dalvedor.android.biz.customer.clue.details.wxrecord.CustomerClueContactWechatActivity
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelBuilder
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelAdapter
import com.dalvedor.android.biz.customer.clue.utils.ClueTypeUtils
import com.dalvedor.android.biz.customer.api.router.CompanyEmployeeInfoLauncher
import com.dalvedor.android.biz.customer.visit.physicalcompany.employee.PhysicalStoreEmployeeInformationActivity
import com.dalvedor.android.biz.office.api.model.RegisterClue
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher
import com.dalvedor.android.biz.office.api.router.RegisterAccountLauncher
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone
import com.dalvedor.android.biz.today.api.router.NoteAddLauncher
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.ArrayList
import java.util.Calendar

/**
 * mActivity is the Context for inflation and resources and also starts every navigation. The
 * presenter used throughout is the inherited presenter property, and the host places the view
 * returned by getView.
 */
class CustomerClueBaseInfoViewImpl(private val mActivity: Activity) : DalvedorMvpView<ICustomerClueBaseInfoEventListener>(mActivity),ICustomerClueBaseInfoView {
    companion object{
        /**
         * Request code used when menu item 1 launches the contact picker. onActivityResult matches
         * it to recognise the picker's result, so both uses must keep the same value.
         */
        private const val REQUEST_CODE_CHANGE_BELONG = 16
    }

    /**
     * Inflated once in init with a null parent, so its layout size comes from whatever container
     * the host attaches it to.
     */
    private val mRootView: View
    /**
     * Chip adapter for the label list; it is created in init and its list is replaced on every
     * setData.
     */
    private var mAdLabel: CustomerClueLabelAdapter? = null
    /**
     * Assigned only by setData, and reading it earlier throws. showMenu checks isDataInitiated
     * before touching it for this reason.
     */
    private lateinit var clueInfo: CustomerClueBaseInfo
    /**
     * Set by setTaskCount and compared with 800 by the add-task button. It stays 0 until that
     * callback arrives, so the button passes the limit check before then.
     */
    private var taskCount = 0
    /**
     * True from a successful setData until the next onFailure. showMenu returns without opening a
     * menu while it is false.
     */
    private var isDataInitiated = false

    init {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.biz_customer_layout_customer_clue_base_info, null)
        val recyclerView: RecyclerView = mRootView.findViewById(R.id.mRvLabel)
        // Nested scrolling is off, so drags on the chip list are left to the containing layout
        // instead of scrolling the list on its own.
        recyclerView.setNestedScrollingEnabled(false)
        // The flexbox manager lays chips out left to right, wraps them onto new lines as needed
        // and starts each line at the leading edge.
        val layoutManager = FlexboxLayoutManager(mActivity)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        recyclerView.setLayoutManager(layoutManager)
        mAdLabel = CustomerClueLabelAdapter()
        recyclerView.setAdapter(mAdLabel)

        // 拨打电话
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCellphone).setOnClickListener(View.OnClickListener { v ->
            AppUtils.callPhone(
                mActivity,
                clueInfo.baseInfo.cellphone
            )
        })
        // 联系人
        mRootView.findViewById<AppCompatImageButton>(R.id.mIbContact).setOnClickListener(View.OnClickListener {
            // The target screen depends on clueSource; the rules are in toContactByClueSource.
            toContactByClueSource()
        })

        // 引荐
        mRootView.findViewById<AppCompatTextView>(R.id.mTvIntroduce).setOnClickListener(OnClickListener {
            // Every routed navigation here first consults Launcher.check, and the tap does nothing
            // when it returns false.
            if (Launcher.check()) {
                // Opens company details for the introducing company, using its key and name from
                // baseInfo. setData fills this view's text only when clueSource is 7.
                Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(mActivity, clueInfo.baseInfo.introducePKCompany, clueInfo.baseInfo.introduceCompany)
            }
        })
        // 关联线索
        mRootView.findViewById<AppCompatTextView>(R.id.mTvClueRelated).setOnClickListener(OnClickListener {
            mActivity.startActivity(
                    CustomerClueRelatedActivity.createIntent(
                            mActivity,
                            17,
                            clueInfo.baseInfo.clueID
                    )
            )
        })
        // 线索动态
        mRootView.findViewById<AppCompatTextView>(R.id.mTvClueDynamic).setOnClickListener(OnClickListener {
            mActivity.startActivity(
                    CustomerClueDynamicActivity.launcher.createIntent(
                            mActivity,
                            clueInfo.baseInfo.clueID
                    )
            )
        })
        // 任务
        mRootView.findViewById<AppCompatTextView>(R.id.mTvTask).setOnClickListener(OnClickListener {
            mActivity.startActivity(
                    CustomerClueTaskActivity.createIntent(
                            mActivity,
                            clueInfo.baseInfo.clueID
                    )
            )
        })
        mRootView.findViewById<AppCompatTextView>(R.id.mTvBusinessOpportunity)
                .setOnClickListener(OnClickListener {
                    mActivity.startActivity(
                            CustomerClueBusinessOpportunityActivity.createIntent(
                                    mActivity,
                                    clueInfo.baseInfo.clueID
                            )
                    )
                })
        // 跟进记录
        mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).setOnClickListener(OnClickListener {
            // The follow-up records button and the add-follow-up button below pass the same three
            // values, and a null pkObject is sent as an empty string.
            mActivity.startActivity(
                    CustomerClueFollowUpRecordsActivity.createIntent(
                            mActivity,
                            clueInfo.baseInfo.clueID,
                            clueInfo.baseInfo.pkObject ?: "",
                            clueInfo.baseInfo.cellphone
                    )
            )
        })
        // 编辑线索
        mRootView.findViewById<AppCompatTextView>(R.id.mTvClueEdit).setOnClickListener(OnClickListener {
            // The whole clueInfo is handed to the edit screen, not just its id.
            mActivity.startActivity(
                    CustomerClueEditActivity.createIntent(
                            mActivity,
                            clueInfo
                    )
            )
        })
        // 添加跟进
        mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpAdd).setOnClickListener(OnClickListener {
            mActivity.startActivity(
                    CustomerClueFollowUpAddActivity.createIntent(
                            mActivity,
                            clueInfo.baseInfo.clueID,
                            clueInfo.baseInfo.pkObject ?: "",
                            clueInfo.baseInfo.cellphone
                    )
            )
        })
        // 添加任务
        mRootView.findViewById<AppCompatTextView>(R.id.mTvAddTask).setOnClickListener(OnClickListener {
            // The limit check uses the taskCount field set by setTaskCount, not
            // clueRelationInfo.taskCount shown on the task button. A count of 800 still passes;
            // 801 is refused with the limit toast.
            if (taskCount <= 800) {
                // The first entry of clueBelongs supplies the owner id for the new task. An empty
                // list ends with the owner-data error toast instead of an index error.
                if (clueInfo.baseInfo.clueBelongs.isNotEmpty()) {
                    mActivity.startActivity(
                            CustomerClueAddTaskActivity.createIntent(
                                    mActivity,
                                    clueInfo.baseInfo.clueID,
                                    clueInfo.baseInfo.clueBelongs[0].belongID,
                                    clueInfo.baseInfo.belongType
                            )
                    )
                } else {
                    showToast("线索负责人数据错误")
                }
            } else {
                showToast("线索任务已达上限，无法添加！")
            }
        })
        // Conversion asks the presenter first. Its answer arrives in setClueOpportunityStatus,
        // which decides whether a conversion screen opens.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvConversionOpportunity)
                .setOnClickListener(OnClickListener { presenter.checkClueOpportunityStatusEvent() })
        // 到店拜访
        mRootView.findViewById<AppCompatTextView>(R.id.mTvStoreVisit).setOnClickListener(OnClickListener {
            // For clueSource 2 the store details are fetched first and come back through
            // setStoreVisitClueInfo. Every other source opens the visit check straight away with
            // toStoreVisit's empty defaults.
            if (clueInfo.baseInfo.clueSource == 2) {
                presenter.getStoreVisitClueInfoEvent()
            } else {
                toStoreVisit()
            }
        })

        // Tapping the loading view's empty layout asks the presenter to load the base info again.
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            presenter.getClueBaseInfoEvent()
        }
        // The overlay starts in the loading state. setTaskCount hides it, and onFailure switches
        // it to the error state.
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    /**
     * Returns the same root view built in init on every call.
     */
    override fun getView(): View {
        return mRootView
    }

    /**
     * Rebuilds every bound field from data and overwrites whatever an earlier call set, so it can
     * run again after a reload. The city line reads as [city-district]company, so city A, district
     * B and company C show as [A-B]C.
     */
    override fun setData(data: CustomerClueBaseInfo) {
        clueInfo = data
        // Marked as loaded before the source checks below, so showMenu accepts taps once data
        // has arrived.
        isDataInitiated = true

        // 地区
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCity).text = String.format("[%s-%s]%s", clueInfo.baseInfo.city, clueInfo.baseInfo.district, clueInfo.baseInfo.company)
        // The city line can become clickable only for sources 1, 5 and 6. pkObject must also be
        // non-empty and differ from the literal compared below. In every other case no listener is
        // attached here.
        if ((clueInfo.baseInfo.clueSource == 1)
                || (clueInfo.baseInfo.clueSource == 5)
                || (clueInfo.baseInfo.clueSource == 6)
        ) {
            if (!TextUtils.isEmpty(clueInfo.baseInfo.pkObject)
                    && clueInfo.baseInfo.pkObject != "00000000-0000-0000-0000-000000000000"
            ) {
                // The colour change and the click listener are applied together, and only when
                // both checks pass.
                mRootView.findViewById<AppCompatTextView>(R.id.mTvCity)
                        .setTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text4))
                mRootView.findViewById<AppCompatTextView>(R.id.mTvCity)
                        .setOnClickListener(OnClickListener {
                            // Source 1 opens the company screen directly with pkObject. Sources 5
                            // and 6 pass pkObject to getPKCompanyByPKUserEvent, whose result
                            // returns through setPKCompanyByPkUser and then reaches
                            // toRegisterCompany.
                            if (clueInfo.baseInfo.clueSource == 1) {
                                toRegisterCompany(clueInfo.baseInfo.pkObject!!)
                            } else {
                                presenter.getPKCompanyByPKUserEvent(clueInfo.baseInfo.pkObject!!)
                            }
                        })
            }
        }

        // 线索标签
        val labels =
                CustomerClueLabelBuilder.instance
                        .getBusinessLabelList(
                                clueInfo.baseInfo.clueType, clueInfo.baseInfo.clueSource,
                                clueInfo.businessData, clueInfo.baseInfo.clueTags
                        )
        // Labels are built from the clue type, source, business data and tags, and they replace
        // the adapter's whole list.
        mAdLabel?.setList(labels)

        // 地址
        mRootView.findViewById<AppCompatTextView>(R.id.mTvAddress).text =
                clueInfo.baseInfo.address
        // 创建时间
        val calendar = Calendar.getInstance()
        // createTime is converted to millis only so its calendar day can be compared with today.
        calendar.timeInMillis =
                DateUtils.toMillis(
                        clueInfo.baseInfo.createTime
                )
        // A creation time on today's date is shown with SHORT_PATTERN, and any other date with
        // LONG_PATTERN. Both DateUtils references name the same imported class.
        if (com.dalvedor.android.biz.common.utils.DateUtils.isSameDay(calendar, Calendar.getInstance())) {
            mRootView.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text =
                    DateUtils.formatDate(
                            clueInfo.baseInfo.createTime,
                            DateUtils.SHORT_PATTERN
                    )
        } else {
            mRootView.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text =
                    DateUtils.formatDate(
                            clueInfo.baseInfo.createTime,
                            DateUtils.LONG_PATTERN
                    )
        }
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCallTime).text =
                clueInfo.baseInfo.latestCallTime
        mRootView.findViewById<AppCompatTextView>(R.id.mTvContact).text =
                clueInfo.baseInfo.customerName
        mRootView.findViewById<AppCompatTextView>(R.id.mTvCellphone).text =
                clueInfo.baseInfo.cellphone
        // Each adviser name is appended with a trailing full-width comma that is trimmed
        // afterwards. Advisers X and Y give "X，Y，" and then "X，Y".
        val belong = StringBuilder()
        val adviser = StringBuilder()
        var name: String
        var userName: String
        for (clueBelongUser in clueInfo.baseInfo.clueBelongs) {
            name = clueBelongUser.belongName
            userName = clueBelongUser.adviserName
            belong.append(name).append("，")
            adviser.append(userName).append("，")
        }
        mRootView.findViewById<AppCompatTextView>(R.id.mTvUserName)
                .setText(clueInfo.baseInfo.taskDalvedorUserName)
        // An empty clueBelongs leaves the builder empty, so the adviser field gets an empty string
        // instead of a deletion on an empty builder.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvAdviser).text =
                if (adviser.length > 0) adviser.deleteCharAt(adviser.length - 1)
                        .toString() else ""
        // The status name and its colour both come from ClueTypeUtils for the same status code, so
        // they always change together.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvStatus).text =
                ClueTypeUtils.getStatusName(
                        clueInfo.baseInfo.status
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvStatus)
                .setTextColor(
                        ContextCompat.getColor(
                                mActivity,
                                ClueTypeUtils.getStatusColor(clueInfo.baseInfo.status)
                        )
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvSource).text =
                ClueTypeUtils.getSourceName(
                        clueInfo.baseInfo.clueSource
                )
        // The score field is always cleared.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvScore).text =
                ""
        mRootView.findViewById<AppCompatTextView>(R.id.mTvProperty).text =
                ClueTypeUtils.getBelongTypeName(
                        clueInfo.baseInfo.belongType
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvDescription).text =
                clueInfo.baseInfo.description
        // 生意网
        mRootView.findViewById<Group>(R.id.mGroupNetwork).visibility = View.GONE
        // 引荐
        mRootView.findViewById<Group>(R.id.mGroupIntroduce).visibility = View.GONE
        // Both optional groups are hidden first, so a repeated setData never keeps a group from an
        // earlier clue. Source 3 then shows the network group, and source 7 shows the introducer
        // group with text such as "Company - User".
        if (clueInfo.baseInfo.clueSource == 3) { // 生意网
            mRootView.findViewById<AppCompatTextView>(R.id.mTvNetwork).text =
                    clueInfo.baseInfo.network
            mRootView.findViewById<AppCompatTextView>(R.id.mTvLastActiveTime).text =
                    clueInfo.baseInfo.lastActiveTime
            mRootView.findViewById<Group>(R.id.mGroupNetwork).visibility = View.VISIBLE
        } else if (clueInfo.baseInfo.clueSource == 7) { // 引荐
            mRootView.findViewById<AppCompatTextView>(R.id.mTvIntroduce).text = String.format("%s - %s"
                    , clueInfo.baseInfo.introduceCompany, clueInfo.baseInfo.introduceUser)
            mRootView.findViewById<Group>(R.id.mGroupIntroduce).visibility = View.VISIBLE
        }

        // Each counter button shows its count in full-width brackets only when the count is
        // positive. relationClueCount 3 gives 关联线索（3）, and 0 gives plain 关联线索. The three buttons
        // below follow the same rule.
        mRootView.findViewById<AppCompatTextView>(R.id.mTvClueRelated).text =
                String.format(
                        "关联线索%s",
                                if ((clueInfo.clueRelationInfo.relationClueCount > 0))
                                    ("（" + clueInfo.clueRelationInfo.relationClueCount + "）")
                                else
                                    ""
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvClueDynamic).text =
                String.format(
                        "线索动态%s",
                                if ((clueInfo.clueRelationInfo.dynamicsCount > 0))
                                    ("（" + clueInfo.clueRelationInfo.dynamicsCount + "）")
                                else
                                    ""
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvTask).text =
                String.format(
                        "任务%s",
                                if ((clueInfo.clueRelationInfo.taskCount > 0))
                                    ("（" + clueInfo.clueRelationInfo.taskCount + "）")
                                else
                                    ""
                )
        mRootView.findViewById<AppCompatTextView>(R.id.mTvBusinessOpportunity).text =
                String.format(
                        "商机%s",
                                if ((clueInfo.clueRelationInfo.opportunityCount > 0))
                                    ("（" + clueInfo.clueRelationInfo.opportunityCount + "）")
                                else
                                    ""
                )
        // Without a last track, both follow-up fields are cleared so values from an earlier clue
        // do not remain.
        if (clueInfo.clueRelationInfo.lastClueTrack != null) {
            mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text =
                    if (!DateUtils.isEmpty(clueInfo.clueRelationInfo.lastClueTrack!!.trackTime))
                        DateUtils.formatDate(
                                clueInfo.clueRelationInfo.lastClueTrack!!.trackTime,
                                DateUtils.SHORT_PATTERN
                        )
                    else
                        ""
            // Both spellings of the HTML line break become newlines, so "a<br />b<br/>c" shows as
            // three lines. A null detail leaves the field without text.
            mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpRecords).text =
                    clueInfo.clueRelationInfo.lastClueTrack?.trackDetail
                        ?.replace("<br />", "\n")
                        ?.replace("<br/>", "\n")
        } else {
            mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text = ""
            mRootView.findViewById<AppCompatTextView>(R.id.mTvFollowUpRecords).text = ""
        }

        // The conversion button is visible only when status is 0, 1 or 2, belongType is 1 and
        // isManager is true; every other combination hides it. The operation bar is made visible
        // in both branches.
        if ((clueInfo.baseInfo.status == 0)
                || (clueInfo.baseInfo.status == 1)
                || (clueInfo.baseInfo.status == 2)
        ) {
            if ((clueInfo.baseInfo.belongType == 1)) {
                if (clueInfo.isManager) {
                    mRootView.findViewById<AppCompatTextView>(R.id.mTvConversionOpportunity)
                            .visibility = View.VISIBLE
                } else {
                    mRootView.findViewById<AppCompatTextView>(R.id.mTvConversionOpportunity)
                            .visibility = View.GONE
                }
            } else {
                mRootView.findViewById<AppCompatTextView>(R.id.mTvConversionOpportunity)
                        .visibility = View.GONE
            }
            mRootView.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
        } else {
            mRootView.findViewById<AppCompatTextView>(R.id.mTvConversionOpportunity)
                    .visibility = View.GONE
            mRootView.findViewById<LinearLayout>(R.id.mLlOperateLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Stores the count for the add-task limit check and removes the loading overlay. This is the
     * only place the overlay is hidden.
     */
    override fun setTaskCount(data: Int) {
        taskCount = data
        mRootView.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Resets isDataInitiated so the menu stays closed, shows the error state and toasts the
     * exception message. Any clueInfo from an earlier setData is kept.
     */
    override fun onFailure(e: RespException) {
        isDataInitiated = false
        mRootView.findViewById<LoadingView>(R.id.mLoadingView)
                .showType(LoadingView.ERROR)
        showToast(e.message)
    }

    /**
     * Writes the saved tags into the held clueInfo, so later actions that read allTags or clueTags
     * see them. The label chips are not rebuilt here.
     */
    override fun updateTagData(data: CustomerClueTagSave) {
        clueInfo.allTags = data.allTag
        clueInfo.baseInfo.clueTags = data.clueTag
    }

    /**
     * Ignores any result that is not RESULT_OK with data. The only request handled is the owner
     * change: the chosen contact's dalvedorUserID is converted to Int and sent to
     * changeBelongUserEvent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_CHANGE_BELONG -> {
                val contact = ContactSelectorLauncher.getResultContact(data)
                presenter.changeBelongUserEvent(contact.dalvedorUserID.toInt())
            }
        }
    }

    /**
     * Reply to checkClueOpportunityStatusEvent. Status 0 allows conversion: source 1 opens the
     * conversion screen with type 1 at once, and other sources first pick type 2 or 3 in
     * showConversionTypeDialog. Statuses 1 and 2 only toast, and any other value is toasted back,
     * so 9 gives 商机状态未知错误：9.
     */
    override fun setClueOpportunityStatus(status: Int) {
        when (status) {
            0 -> {
                if (clueInfo.baseInfo.clueSource == 1) {
                    toConversionOpportunity(1)
                } else {
                    showConversionTypeDialog()
                }
            }

            1 -> showToast("线索已经转换为商机")

            2 -> showToast("最多转换 100 个商机")

            else -> showToast("商机状态未知错误：$status")
        }
    }

    /**
     * Entry point the host calls for the menu button. Taps before setData, or after onFailure, are
     * ignored.
     */
    override fun showMenu(view: View) {
        if (!isDataInitiated) {
            return
        }
        showClueOperationPopupMenu(view)
    }

    /**
     * Reply to getPKCompanyByPKUserEvent from the city tap. The key still goes through
     * toRegisterCompany's empty and literal checks.
     */
    override fun setPKCompanyByPkUser(pkCompany: String) {
        toRegisterCompany(pkCompany)
    }

    /**
     * Reply to the store-users request from toContactByClueSource. An empty list only toasts;
     * otherwise the full list is handed to the employee screen.
     */
    override fun setRealCompanyStoreUsersByPKRealCompany(data: List<StoreUserMultiCellphone>) {
        if (data.isEmpty()) {
            showToast("暂无联系人")
        } else {
            mActivity.startActivity(
                    PhysicalStoreEmployeeInformationActivity.createIntent(mActivity, data))
        }
    }

    /**
     * Reply to getStoreVisitClueInfoEvent. It passes the store's four fields to toStoreVisit in
     * place of the defaults.
     */
    override fun setStoreVisitClueInfo(data: CustomerClueDetailInfo.VisitClue) {
        toStoreVisit(data.storeBaseInfo.pkRealCompany,
                data.storeBaseInfo.pkRealCompanyStore,
                data.storeBaseInfo.storeName,
                data.storeBaseInfo.isMainStore)
    }

    /**
     * 去到店拜访
     */
    private fun toStoreVisit(pkRealCompany: String = "", pkRealCompanyStore: String = "",
                             storeName: String = "", isMainStore: Int = 0) {
        // Combines the clue's own id, company, contact and phone with the store fields given. The
        // defaults, empty strings and 0, are what sources other than 2 send.
        val clueStoreVisit = ClueStoreVisit()
        clueStoreVisit.clueID = clueInfo.baseInfo.clueID
        clueStoreVisit.company = clueInfo.baseInfo.company
        clueStoreVisit.storeName = storeName
        clueStoreVisit.userName = clueInfo.baseInfo.customerName
        clueStoreVisit.cellphone = clueInfo.baseInfo.cellphone
        clueStoreVisit.pkRealCompany = pkRealCompany
        clueStoreVisit.pkRealCompanyStore = pkRealCompanyStore
        clueStoreVisit.mainStore = isMainStore

        if (Launcher.check()) {
            Launcher.navigation(StoreVisitCheckLauncher::class.java).startActivity(mActivity, clueStoreVisit)
        }
    }

    /**
     * 跳转公司详情
     */
    private fun toRegisterCompany(pkCompany: String) {
        // Navigates only when the key is non-empty and differs from the literal compared here.
        // Otherwise the call does nothing and shows no message.
        if (!TextUtils.isEmpty(pkCompany) && pkCompany != "00000000-0000-0000-0000-000000000000") {
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java)
                        .startActivity(mActivity, pkCompany, clueInfo.baseInfo.company)
            }
        }
    }

    /**
     * 根据线索来源控制联系人跳转
     */
    private fun toContactByClueSource() {
        // Source 1 opens company contacts with pkObject and -2. Source 2 asks the presenter for
        // store users, answered in setRealCompanyStoreUsersByPKRealCompany. Sources 5 and 6 open
        // the employee info screen. Every other source opens CustomerClueContactWechatActivity
        // with the cellphone. A null pkObject is sent as an empty string.
        val clueSource = clueInfo.baseInfo.clueSource
        if (clueSource == 1) {
            if (Launcher.check()) {
                Launcher.navigation(CompanyContactLauncher::class.java)
                        .launch(mActivity, clueInfo.baseInfo.pkObject ?: "", -2)
            }
        } else if (clueSource == 2) {
            //去到店联系人列表：
            presenter.getRealCompanyStoreUsersByPKRealCompanyStoreEvent(clueInfo.baseInfo.pkObject ?: "")
        } else if (clueSource == 6 || clueSource == 5) {
            if (Launcher.check()) {
                Launcher.navigation(CompanyEmployeeInfoLauncher::class.java)
                        .startActivity(mActivity, clueInfo.baseInfo.pkObject ?: "")
            }
        } else {
            mActivity.startActivity(
                    CustomerClueContactWechatActivity.createIntent(
                            mActivity,
                            clueInfo.baseInfo.cellphone
                    )
            )
        }
    }

    /**
     * The two options carry the conversion type in their values: position 0 gives 2 and position 1
     * gives 3. That value is cast to Int and passed to toConversionOpportunity.
     */
    private fun showConversionTypeDialog() {
        val options: MutableList<Options> = ArrayList(2)
        options.add(Options("新注册公司", 2))
        options.add(Options("选择现有注册公司", 3))
        val optionsBottomDialog = OptionsBottomDialog(mActivity)
        optionsBottomDialog.setData(options) { _, position ->
            toConversionOpportunity(options[position].values as Int)
        }
        optionsBottomDialog.show()
    }

    /**
     * 转换商机
     */
    private fun toConversionOpportunity(type: Int) {
        // The type is 1 from the direct path in setClueOpportunityStatus, or 2 or 3 from the
        // dialog. The whole clueInfo goes with it.
        mActivity.startActivity(
                CustomerClueConversionOpportunityActivity.createIntent(
                        mActivity,
                        type,
                        clueInfo
                )
        )
    }

    /**
     * 线索操作弹出框
     */
    private fun showClueOperationPopupMenu(anchor: View) {
        // A fresh menu is built on every call from the current status, source, belongType and
        // isManager. Item ids, not positions, select the action in the click listener.
        val popupMenu = PopupMenu(mActivity, anchor)
        // Status 0, 1 or 2 allows the first group, and 新注册 is left out for source 1. The owner,
        // repeat and invalid items need belongType 2 or 3, or belongType 1 with isManager; cancel
        // needs belongType 1 with isManager. For example, status 0, source 2, belongType 1 with a
        // manager gives ids 0, 1, 2, 4, 3, then 7 and 9.
        if ((clueInfo.baseInfo.status == 0)
                || (clueInfo.baseInfo.status == 1)
                || (clueInfo.baseInfo.status == 2)
        ) {
            if (clueInfo.baseInfo.clueSource != 1) {
                popupMenu.menu.add(0, 0, 0, "新注册")
            }
            if ((clueInfo.baseInfo.belongType == 1) && clueInfo.isManager || (clueInfo.baseInfo.belongType == 2) || (clueInfo.baseInfo.belongType == 3)) {
                popupMenu.menu.add(0, 1, 0, "换负责人")
                popupMenu.menu.add(0, 2, 0, "重复线索")
                popupMenu.menu.add(0, 4, 0, "无效")
                if ((clueInfo.baseInfo.belongType == 1) && clueInfo.isManager) {
                    popupMenu.menu.add(0, 3, 0, "取消")
                }
            }
        }
        // Statuses 5 and 6 each add one item, ids 5 and 6. Any status outside 0 to 2, 5 and 6
        // leaves only the common items below.
        if (clueInfo.baseInfo.status == 5) {
            popupMenu.menu.add(0, 5, 0, "不重复")
        }
        if (clueInfo.baseInfo.status == 6) {
            popupMenu.menu.add(0, 6, 0, "有效")
        }

        // The address-book and note items are always present. The order-payment item appears only
        // for source 1, whose pkObject item 8 passes on.
        popupMenu.menu.add(0, 7, 0, "+通讯录")
        if (clueInfo.baseInfo.clueSource == 1) {
            popupMenu.menu.add(0, 8, 0, "订单收款")
        }
        popupMenu.menu.add(0, 9, 0, "添加便签")
        // The listener is attached after show and still works, because it is read only when an
        // item is clicked.
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Copies location, contact and company fields into a RegisterClue for the
                // registration screen.
                0 -> {
                    val registerClue = RegisterClue()
                    registerClue.clueID = clueInfo.baseInfo.clueID
                    registerClue.company = clueInfo.baseInfo.company
                    registerClue.pkCity = clueInfo.baseInfo.pkCity
                    registerClue.city = clueInfo.baseInfo.city
                    registerClue.pkDistrict = clueInfo.baseInfo.pkDistrict
                    registerClue.district = clueInfo.baseInfo.district
                    registerClue.userName = clueInfo.baseInfo.customerName
                    registerClue.cellphone = clueInfo.baseInfo.cellphone
                    if (Launcher.check()) {
                        Launcher.navigation(RegisterAccountLauncher::class.java).startActivity(mActivity, registerClue)
                    }
                }

                1 -> {
                    // Opens the contact picker with REQUEST_CODE_CHANGE_BELONG; the choice comes
                    // back through onActivityResult.
                    ContactSelectorLauncher.from(mActivity).filterCompany("更换负责人").launch(REQUEST_CODE_CHANGE_BELONG)
                }

                2 -> {
                    mActivity.startActivity(
                            CustomerClueRepeatSettingActivity.createIntent(
                                    mActivity,
                                    clueInfo.baseInfo.clueID
                            )
                    )
                }

                // Items 3 to 6 open reason or confirmation dialogs, which call the presenter only
                // after the user confirms.
                3 -> {
                    showCancelReasonDialog()
                }

                4 -> {
                    showInvalidReasonDialog()
                }

                5 -> {
                    showNotRepeatClueDialog()
                }

                6 -> {
                    showValidClueDialog()
                }

                7 -> {
                    addAddressBook()
                }

                8 -> {
                    if (Launcher.check()) {
                        Launcher.navigation(AddOrderV2Launcher::class.java)
                                .startActivity(mActivity, clueInfo.baseInfo.pkObject ?: "", clueInfo.baseInfo.company)
                    }
                }

                // Only sources 1, 5 and 6 pass pkObject to the note screen. Others pass an empty
                // string, and a null pkObject also becomes empty.
                9 -> {
                    val pkObject =
                        if ((clueInfo.baseInfo.clueSource == 1 || clueInfo.baseInfo.clueSource == 5
                                || clueInfo.baseInfo.clueSource == 6))
                            clueInfo.baseInfo.pkObject
                        else
                            ""
                    if (Launcher.check()) {
                        Launcher.navigation(NoteAddLauncher::class.java)
                                .startActivity(
                                        mActivity,
                                        pkObject ?: "",
                                        clueInfo.baseInfo.customerName,
                                        clueInfo.baseInfo.cellphone
                                )
                    }
                }
            }
            // Returns false for every item, so the click is not reported as consumed.
            false
        }
    }

    /**
     * Cancel dialog with a required reason. Confirming sends the trimmed text to cancelClueEvent.
     */
    private fun showCancelReasonDialog() {
        @SuppressLint("InflateParams") val view: View =
                LayoutInflater.from(mActivity).inflate(R.layout.biz_customer_layout_customer_clue_cancel_input, null)
        val editText: EditText = view.findViewById(R.id.mEtDescription)
        editText.hint = "请输入取消理由"
        // The keyboard request is delayed 200 ms, so it runs after dialog.show below has put the
        // edit text on screen.
        HandlerUtils.getMainHandler()
                .postDelayed({
                    KeyboardUtils.showKeyboard(mActivity, editText)
                }, 200)
        // setCancelable(false) blocks dismissal by back press or outside tap, leaving only the two
        // buttons.
        val dialog: AlertDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> }
                .create()
        dialog.show()
        // The real handler is set on the button after show, because getButton returns null before
        // then. Setting it replaces the dialog's default dismiss-on-click, so an empty reason
        // keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener({
                    // Input of only whitespace trims to empty and counts as missing.
                    val content: String = editText.getText().toString().trim()
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入取消理由")
                    } else {
                        presenter.cancelClueEvent(content)
                        dialog.dismiss()
                    }
                })
    }

    /**
     * 无效提示
     */
    private fun showInvalidReasonDialog() {
        // Invalid-reason dialog. The reason comes from CustomerClueInvalidView.getLabel and must
        // be non-empty before invalidClueEvent runs. Unlike the cancel dialog, it can be dismissed
        // by back press or outside tap. The same button override keeps it open on an empty choice.
        val view =
                CustomerClueInvalidView(mActivity)
        val dialog: AlertDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput)
                .setView(view)
                .setTitle("无效原因")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> }
                .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener({
                    val label: String = view.getLabel()
                    if (TextUtils.isEmpty(label)) {
                        showToast("请选择无效原因")
                    } else {
                        presenter.invalidClueEvent(label)
                        dialog.dismiss()
                    }
                })
    }

    /**
     * Single confirmation dialog; notRepeatClueEvent runs only on the positive button.
     */
    private fun showNotRepeatClueDialog() {
        AlertDialog.Builder(mActivity)
                .setMessage("确认取消重复线索吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog: DialogInterface?, which: Int -> presenter.notRepeatClueEvent() }
                .show()
    }

    /**
     * Same confirmation pattern, calling validClueEvent on the positive button.
     */
    private fun showValidClueDialog() {
        AlertDialog.Builder(mActivity)
                .setMessage("确认将线索改为有效吗？”")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog: DialogInterface?, which: Int -> presenter.validClueEvent() }
                .show()
    }

    /**
     * 添加到通讯录
     */
    private fun addAddressBook() {
        // Builds at most one contact from the clue and saves it through CustomerContactSaver. When
        // a name and phone are present, the company is kept if set and blank otherwise.
        val companyContactList = ArrayList<CustomerSyncData.CompanyContact>()
        val clueBaseInfo = clueInfo.baseInfo
        // A clue with company and phone but no name matches none of the branches, and so does any
        // clue without a phone. Both end in the empty-data toast.
        if (!TextUtils.isEmpty(clueBaseInfo.company) && !TextUtils.isEmpty(clueBaseInfo.customerName) && !TextUtils.isEmpty(
                        clueBaseInfo.cellphone
                )
        ) {
            val companyContact = CustomerSyncData.CompanyContact()
            companyContact.userName = clueBaseInfo.customerName
            companyContact.cellphone = clueBaseInfo.cellphone
            companyContact.company = clueBaseInfo.company
            companyContact.city = clueBaseInfo.city
            companyContactList.add(companyContact)
        } else if (TextUtils.isEmpty(clueBaseInfo.company) && !TextUtils.isEmpty(
                        clueBaseInfo.customerName
                ) && !TextUtils.isEmpty(clueBaseInfo.cellphone)
        ) {
            val companyContact = CustomerSyncData.CompanyContact()
            companyContact.userName = clueBaseInfo.customerName
            companyContact.cellphone = clueBaseInfo.cellphone
            companyContact.company = ""
            companyContact.city = clueBaseInfo.city
            companyContactList.add(companyContact)
        } else if (TextUtils.isEmpty(clueBaseInfo.company) && TextUtils.isEmpty(clueBaseInfo.customerName) && !TextUtils.isEmpty(
                        clueBaseInfo.cellphone
                )
        ) {
            val companyContact = CustomerSyncData.CompanyContact()
            // With neither company nor name, the phone doubles as the display name and city is
            // left blank, so cellphone 123 saves a contact named 123.
            companyContact.userName = clueBaseInfo.cellphone
            companyContact.cellphone = clueBaseInfo.cellphone
            companyContact.company = ""
            companyContact.city = ""
            companyContactList.add(companyContact)
        }
        if (companyContactList.isNotEmpty()) {
            // The success toast is shown right after saveContacts returns.
            CustomerContactSaver.create().saveContacts(mActivity, companyContactList)
            showToast("添加通讯录成功")
        } else {
            showToast("数据为空，添加失败！")
        }
    }
}
