/*
 * Shows the service orders of an electronic contract, passed in through the Intent from
 * createIntent, and sends the edited orders back to the caller as an activity result. initView
 * creates the value-added adapter. initData then reads the extras and calls setServiceDetailsData,
 * which needs that lateinit adapter to exist already. setServiceDetailsData splits the orders into
 * one member-service item (goods ID 1) and the adapter's list, and chooses between an editable and
 * a read-only layout. The date pickers write dates straight into those model objects. save copies
 * the typed remarks into them and returns associateOrderList with the description.
 */
package com.dalvedor.android.biz.office.contract.electronic.service

import android.text.TextUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder.ElectronicContractModel.EContractOrderItemModel
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import java.io.Serializable
import java.math.BigDecimal

class ElectronicContractServiceDetailsActivity : BizActivity() {

    /**
     * Keys for the Intent extras. The two public keys are the ones the caller reads from the
     * result Intent after save.
     */
    companion object {
        private const val EXTRA_STATUS = "extraStatus"
        private const val EXTRA_PRE_CONTRACT_ID = "extraPreContractID"
        private const val EXTRA_PRE_CONTRACT_Number = "extraPreContractNumber"
        private const val EXTRA_CONTRACT_DESCRIPTION = "extraContractDescription"
        private const val EXTRA_ASSOCIATE_ORDER_LIST = "extraOrderList"
        private const val EXTRA_AMOUNT = "extraAmount"
        const val EXTRA_ORDER_CHANGE = "extraOrderChange"
        const val EXTRA_DESCRIPTION = "extraDescription"

        /**
         * The list is cast to Serializable so the putExtra(String, Serializable) overload is used.
         * A list whose runtime class is not Serializable throws ClassCastException here.
         * BigDecimal is already Serializable.
         */
        fun createIntent(
            context: Context,
            status: Int,
            preContractID: Int,
            preContractNumber: String,
            description: String,
            amount: BigDecimal,
            associateOrderList: List<EContractOrderItemModel>
        ): Intent {
            val intent = Intent(context, ElectronicContractServiceDetailsActivity::class.java)
            intent.putExtra(EXTRA_STATUS, status)
            intent.putExtra(EXTRA_PRE_CONTRACT_ID, preContractID)
            intent.putExtra(EXTRA_PRE_CONTRACT_Number, preContractNumber)
            intent.putExtra(EXTRA_CONTRACT_DESCRIPTION, description)
            intent.putExtra(EXTRA_AMOUNT, amount)
            intent.putExtra(EXTRA_ASSOCIATE_ORDER_LIST, associateOrderList as Serializable)
            return intent
        }
    }

    /**
     * lateinit, so it must be set by initView before initData or initEvent touch it, or those
     * calls throw.
     */
    private lateinit var mAdAddValueService: ElectronicContractAddValueServiceAdapter
    /**
     * Only 0 gives the editable layout, and only when at least one order exists. Any other value
     * makes the screen read-only.
     */
    private var status = 0
    private var preContractID = 0
    /**
     * The order whose dalvedorGoodsID is 1. If several orders have that ID, the last one in the
     * list wins.
     */
    private var memberService: EContractOrderItemModel? = null
    private var associateOrderList: List<EContractOrderItemModel>? = null
    private var preContractNumber = ""
    private var description = ""
    /**
     * This default is replaced in initData by the passed amount, which becomes null if the extra
     * is absent.
     */
    private var amount = DecimalUtils.scaleDouble(0.0, 2)

    override val layoutId: Int
        get() = R.layout.biz_office_activity_electronic_contract_service_details

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val addValueServiceRV = findViewById<RecyclerView>(R.id.mRvAddValueService)
        addValueServiceRV.isNestedScrollingEnabled = false
        addValueServiceRV.layoutManager = LinearLayoutManager(mContext)
        mAdAddValueService = ElectronicContractAddValueServiceAdapter()
        addValueServiceRV.adapter = mAdAddValueService
    }

    override fun initData() {
        status = intent.getIntExtra(EXTRA_STATUS, 0)
        preContractID = intent.getIntExtra(EXTRA_PRE_CONTRACT_ID, 0)
        preContractNumber = intent.getStringExtra(EXTRA_PRE_CONTRACT_Number) ?: ""
        description = intent.getStringExtra(EXTRA_CONTRACT_DESCRIPTION) ?: ""
        // A missing extra yields null for amount and for the list. The list is then treated like
        // an empty list.
        amount = SerializableUtils.cast(intent.getSerializableExtra(EXTRA_AMOUNT)) as BigDecimal?
        associateOrderList =
            SerializableUtils.cast(intent.getSerializableExtra(EXTRA_ASSOCIATE_ORDER_LIST)) as List<EContractOrderItemModel>?
        setServiceDetailsData()
    }

    override fun initEvent() {
        // The member-service date views carry no status check. They stop taking clicks only
        // because setServiceDetailsData disables them on the read-only path.
        findViewById<AppCompatTextView>(R.id.mTvStartServiceTime).setOnClickListener {
            selectMemberServiceTime(0)
        }

        findViewById<AppCompatTextView>(R.id.mTvEndServiceTime).setOnClickListener {
            selectMemberServiceTime(1)
        }

        // Row clicks open a picker only when status is 0. Clicks on any other child view id are
        // ignored.
        mAdAddValueService.setOnItemChildClickListener { _, view, position ->
            val item =
                mAdAddValueService.getItem(position) as EContractOrderItemModel
            // Type 0 edits the start date and type 1 edits the end date, the same codes
            // selectMemberServiceTime uses.
            if (view.id == R.id.mTvStartServiceTime && status == 0) selectAddValueServiceTime(
                item,
                position,
                0
            )
            else if (view.id == R.id.mTvEndServiceTime && status == 0) selectAddValueServiceTime(
                item,
                position,
                1
            )
        }

        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            save()
        }
    }

    /**
     * Shows a year/month/day picker. The chosen date is stored in DateUtils.DEFAULT_FORMAT and
     * shown again through formatDate. If memberService is null, the label still changes but no
     * model holds the date.
     */
    private fun selectMemberServiceTime(type: Int) {
        val lunarPickerView = TimePickerBuilder(mContext) { date, _ ->
            val selectTime = DateUtils.format(date, DateUtils.DEFAULT_FORMAT)
            if (type == 0) {
                memberService?.startTime = selectTime
                findViewById<AppCompatTextView>(R.id.mTvStartServiceTime).text =
                    DateUtils.formatDate(selectTime, DateUtils.DEFAULT_FORMAT)
            } else {
                memberService?.endTime = selectTime
                findViewById<AppCompatTextView>(R.id.mTvEndServiceTime).text =
                    DateUtils.formatDate(selectTime, DateUtils.DEFAULT_FORMAT)
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary)).build()
        lunarPickerView.show()
    }

    /**
     * Writes the picked date into the row's model in place. Only that row is redrawn with
     * notifyItemChanged, not the whole list.
     */
    private fun selectAddValueServiceTime(
        item: EContractOrderItemModel,
        position: Int,
        type: Int
    ) {
        val lunarPickerView = TimePickerBuilder(mContext) { date, _ ->
            val selectTime = DateUtils.format(date, DateUtils.DEFAULT_FORMAT)
            if (type == 0) item.startTime = selectTime
            else item.endTime = selectTime
            mAdAddValueService.notifyItemChanged(position)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setCancelColor(Color.BLACK)
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary)).build()
        lunarPickerView.show()
    }

    /**
     * Fills every view from the extras and decides editability. The editable path needs status 0
     * and a non-empty list. For example, status 0 with no orders still falls into the read-only
     * branch.
     */
    private fun setServiceDetailsData() {
        if (status == 0 && !associateOrderList.isNullOrEmpty()) {
            findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")
            findViewById<TitleBar>(R.id.mTitleBar).setMenuTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_base_text4
                )
            )
            // Only the start-date view is enabled explicitly here, so the end-date view keeps
            // whatever state the layout gives it.
            findViewById<AppCompatEditText>(R.id.mEtAddValueServiceDescription).isEnabled = true
            findViewById<AppCompatEditText>(R.id.mEtMemberDescription).isEnabled = true
            findViewById<AppCompatTextView>(R.id.mTvStartServiceTime).isEnabled = true
        } else {
            findViewById<AppCompatEditText>(R.id.mEtAddValueServiceDescription).isEnabled = false
            findViewById<AppCompatEditText>(R.id.mEtMemberDescription).isEnabled = false
            findViewById<AppCompatTextView>(R.id.mTvStartServiceTime).isEnabled = false
            findViewById<AppCompatTextView>(R.id.mTvEndServiceTime).isEnabled = false
            findViewById<RecyclerView>(R.id.mRvAddValueService).isEnabled = false
        }

        // A non-zero preContractID marks this as a re-signing and shows the voided contract's
        // number. Zero leaves the label blank.
        findViewById<AppCompatTextView>(R.id.mTvResignInformation).text =
            if (preContractID != 0) "重新签署，原合同作废作废合同编号${preContractNumber}" else ""
        findViewById<AppCompatEditText>(R.id.mEtAddValueServiceDescription).setText(description)
        findViewById<AppCompatTextView>(R.id.mTvContractAmount).text =
            DecimalUtils.formatDecimal(amount, 2)
        // Goods ID 1 is the member service; the other listed IDs are value-added services
        associateOrderList.orEmpty().forEach {
            // Orders with an ID in neither branch, such as 7, are shown nowhere. They are still in
            // associateOrderList and are returned by save.
            when (it.dalvedorGoodsID) {
                1 -> {
                    memberService = it
                    findViewById<AppCompatTextView>(R.id.mTvMemberLevel).text =
                        it.goodsItemName
                    findViewById<AppCompatTextView>(R.id.mTvPrice).text =
                        DecimalUtils.formatDecimal(it.payAmount, 2)
                    // Empty or null dates show a blank label instead of being passed to
                    // formatDate.
                    findViewById<AppCompatTextView>(R.id.mTvStartServiceTime).text =
                        if (!TextUtils.isEmpty(it.startTime)) DateUtils.formatDate(
                            it.startTime,
                            DateUtils.DEFAULT_FORMAT
                        ) else ""
                    findViewById<AppCompatTextView>(R.id.mTvEndServiceTime).text =
                        if (!TextUtils.isEmpty(it.endTime)) DateUtils.formatDate(
                            it.endTime,
                            DateUtils.DEFAULT_FORMAT
                        ) else ""
                    findViewById<AppCompatEditText>(R.id.mEtMemberDescription).setText(
                        it.remark
                    )
                }
                // Every ID in this set goes into the value-added list in the order it appears in
                // associateOrderList.
                8, 3, 4, 5, 6, 12, 13, 20, 21, 22 -> {
                    mAdAddValueService.addData(it)
                }

            }
        }
        // Each section is hidden when nothing was routed to it. For example, a list holding only
        // ID 1 hides the value-added group.
        if (memberService == null) findViewById<Group>(R.id.mGroupMemberService).visibility =
            View.GONE
        if (mAdAddValueService.data.isNullOrEmpty()) findViewById<Group>(R.id.mGroupAddValueService).visibility =
            View.GONE

        // The empty-data state appears only when no orders arrived at all. Orders that match
        // neither goods-ID branch still count, so the loading view is hidden while both groups are
        // gone.
        findViewById<LoadingView>(R.id.mLoadingView).showType(if (associateOrderList.isNullOrEmpty()) LoadingView.EMPTY_DATA else LoadingView.HIDE)
    }

    /**
     * Called from the title bar's menu. Only the member remark is read back from a text field
     * here, trimmed of outer whitespace. Dates were written into the models earlier by the
     * pickers.
     */
    private fun save() {
        memberService?.let {
            it.remark =
                findViewById<AppCompatEditText>(R.id.mEtMemberDescription).text.toString().trim()
        }
        val description = findViewById<AppCompatEditText>(R.id.mEtAddValueServiceDescription).text.toString().trim()
        val returnIntent = Intent()
        // Returns the whole list, shown or not, so the caller gets back every order it passed in
        // with these edits applied.
        returnIntent.putExtra(EXTRA_ORDER_CHANGE, associateOrderList as Serializable)
        returnIntent.putExtra(EXTRA_DESCRIPTION, description)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
