/*
 * Lets the user split an order's sales credit among up to three people and returns the split as
 * JSON. The caller builds the launch intent with createIntent, passing the goods list JSON, the
 * total pay amount and a map of user ID to (order item ID to share). initData parses that map on
 * an IO thread into one OrderDivideV2 row per user, looks up each name in the local contacts
 * table, and fills the adapter. New people arrive through the contact selector and
 * onActivityResult, a DivideChangedEvent recomputes every row's amount, and confirm validates the
 * shares before returning a map of the same shape. The event bus is registered in initEvent and
 * unregistered in onDestroy.
 */
package com.dalvedor.android.biz.office.order.v2.divide

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.ContactsDao
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v2.divide.event.DivideChangedEvent
import com.dalvedor.android.biz.office.order.v2.divide.model.OrderDivideV2
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class OrderListDivideV2Activity : BizActivity() {
    /**
     * ID of the signed-in user, read from UserCache in initData; that user's own row cannot be
     * deleted.
     */
    private var dalvedorUserID: Int = 0

    private lateinit var adapter: OrderListDivideV2Adapter

    /**
     * Kept as raw JSON and parsed again on every getGoodsList call, so each caller gets a list
     * built by its own parse.
     */
    private lateinit var goodsListJson: String

    /**
     * Only shown as the total sell amount; the per-person amounts are computed from each goods'
     * payAmount instead.
     */
    private lateinit var payAmount: BigDecimal

    override val layoutId: Int
        get() = R.layout.biz_office_activity_order_list_split_v2

    override fun initView(savedInstanceState: Bundle?, v: View?) {
        val mRvOrderListSplit = findViewById<RecyclerView>(R.id.mRvOrderListSplit)
        mRvOrderListSplit.layoutManager = LinearLayoutManager(mContext)

        adapter = OrderListDivideV2Adapter()
        mRvOrderListSplit.adapter = adapter
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvAddColleague).setOnClickListener(this@OrderListDivideV2Activity::onAddColleagueClicked)
        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener(this@OrderListDivideV2Activity::onConfirmClicked)

        // Child clicks inside a row go to onDivideItemChildClicked; only the delete view is acted
        // on there.
        adapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onDivideItemChildClicked(adapter, view, position)
        })

        EventBusUtils.register(this)
    }

    private fun onAddColleagueClicked(view: View) {
        // Counts rows already in the list, the signed-in user included, so at most three people
        // can share the order.
        if (adapter.data.size >= 3) {
            showToast("分单人不能超过3人")
            return
        }
        // The picked contact comes back in onActivityResult under
        // REQUEST_CODE_SELECT_BUSINESS_PEOPLE.
        ContactSelectorLauncher.from(this)
            .filterCompany("选择分单人")
            .launch(REQUEST_CODE_SELECT_BUSINESS_PEOPLE)
    }

    private fun onConfirmClicked(view: View) {
        // Confirm runs only when isFastClick reports false, so rapid repeated taps do not validate
        // and finish twice.
        if (!ClickUtils.isFastClick()) {
            confirmDivide()
        }
    }

    private fun onDivideItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        // Deleting asks for confirmation first and is ignored for the signed-in user's own row.
        if (view.id == R.id.mTvDelete && item.dalvedorUserID != this.dalvedorUserID) {
            AlertDialog.Builder(mContext)
                .setMessage("确认删除分单人${item.dalvedorUserName}及其业绩？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which -> removeDivideItem(position, dialog, which) }
                .show()
        }
    }


    private fun removeDivideItem(position: Int, dialog: DialogInterface, which: Int) {
        // Removes the row and its shares without recomputing the others; confirm then checks the
        // shares of the rows that remain.
        adapter.removeAt(position)
    }

    override fun initData() {
        // A missing extra becomes an empty string, which makes parsing fail and leads to an empty
        // result below.
        goodsListJson = intent.getStringExtra(EXTRA_GOODS_LIST_JSON) ?: ""
        // The cast needs this extra to be present; createIntent always puts it.
        payAmount = intent.getSerializableExtra(EXTRA_PAY_AMOUNT) as BigDecimal
        val orderDivideRelationMapJson = intent.getStringExtra(EXTRA_ORDER_DIVIDE_RELATION_MAP_JSON) ?: ""

        dalvedorUserID = UserCache.getUserID(mContext)

        loadOrderData(orderDivideRelationMapJson)
    }

    private fun loadOrderData(orderDivideRelationMapJson: String) {
        // Parsing and the contacts query run on the IO scheduler, results come back on the main
        // thread, and the subscription is dropped on DESTROY so no callback reaches a destroyed
        // activity.
        Observable.create<List<OrderDivideV2>> {
            emitOrderDivideData(orderDivideRelationMapJson, it)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<OrderDivideV2>>() {
                override fun onSuccess(orderDivideList: List<OrderDivideV2>) {
                    // An empty list means the map was unreadable or had no entries, so the screen
                    // closes; the caller must pass at least one user.
                    if (orderDivideList.isNotEmpty()) {
                        adapter.addData(orderDivideList)

                        findViewById<AppCompatTextView>(R.id.mTvSellAmount).text =
                            AmountSpanFormatter.INSTANCE.format(String.format("¥%s", DecimalUtils.formatDecimal(payAmount, 2)))
                    } else {
                        showToast("解析订单错误")
                        finish()
                    }
                }

                override fun onFailure(error: ApiException) {
                    showToast(error.message)
                    finish()
                }
            })
    }

    private fun emitOrderDivideData(orderDivideRelationMapJson: String, emitter: ObservableEmitter<List<OrderDivideV2>>) {
        emitter.onNext(parseOrderDivideList(orderDivideRelationMapJson))
        emitter.onComplete()
    }

    private fun parseOrderDivideList(orderDivideRelationMapJson: String): List<OrderDivideV2> {
        // Outer key is a user ID, inner key an order item ID, value that user's share of the item.
        var relationMap: Map<Int, Map<Int, Double>>? = null
        try {
            relationMap =
                JsonUtils.fromJson2<Map<Int, Map<Int, Double>>>(orderDivideRelationMapJson, object : TypeToken<Map<Int, Map<Int, Double>>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (relationMap.isNullOrEmpty()) {
            return emptyList()
        }

        val orderDivideList = ArrayList<OrderDivideV2>()
        for (entry in relationMap) {
            val dalvedorUserID = entry.key

            val divideAmountMap = entry.value

            // Parsed once per user so that setting customDividePercent for one user does not
            // change another user's goods objects.
            val goodsList = getGoodsList()
            var divideAmount = BigDecimal(0.0)
            for (goods in goodsList) {
                // Items missing from a user's map get a share of 0.0.
                goods.customDividePercent = divideAmountMap[goods.customOrderItemID] ?: 0.0
                // Goods ID 3 always adds its full payAmount whatever the share: with payAmount 100
                // and share 0.3, an ordinary item adds 30, but an ID 3 item adds 100.
                if (goods.dalvedorGoodsID == 3) {
                    // VR相机商品计入全部实付金额
                    divideAmount = divideAmount.add(goods.payAmount)
                } else {
                    // Unlike refreshDivideAmounts, the share is neither scaled nor the sum rounded
                    // here, so first-load amounts may carry more decimals than refreshed ones.
                    divideAmount = divideAmount.add(goods.payAmount.multiply(BigDecimal.valueOf(goods.customDividePercent)))
                }
            }

            // Looks up the name by user ID in the greenDAO contacts table; the first match is used
            // and an unknown ID gives an empty name.
            val contactsList =
                DaoManager.getInstance().daoSession.contactsDao.queryBuilder()
                    .where(ContactsDao.Properties.DalvedorUserID.eq(dalvedorUserID))
                    .list()
            val dalvedorUserName = if(contactsList.size > 0) contactsList[0].dalvedorUserName else ""

            orderDivideList.add(
                OrderDivideV2(
                    dalvedorUserID,
                    dalvedorUserName,
                    goodsList,
                    divideAmount
                )
            )
        }
        return orderDivideList
    }

    private fun getGoodsList(): List<Goods> {
        return try {
            // A parse error shows a toast and a null result falls through to an empty list, so
            // callers never receive null.
            JsonUtils.fromJson2<List<Goods>>(goodsListJson, object : TypeToken<List<Goods>>() {}.type)
        } catch (e: Exception) {
            showToast("解析订单出错")
            null
        } ?: ArrayList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_SELECT_BUSINESS_PEOPLE && resultCode == Activity.RESULT_OK) {
            val resultContact = ContactSelectorLauncher.getResultContact(data)
            val orderDivideList = adapter.data
            for (orderDivide in orderDivideList) {
                // Compares the picked contact's ID, converted with toInt, against every existing
                // row to reject duplicates.
                if (orderDivide.dalvedorUserID == resultContact.dalvedorUserID.toInt()) {
                    showToast("分单人不能重复")
                    return
                }
            }

            val goodsList = getGoodsList()

            // The new row starts with the shares as written in the goods JSON and a zero amount
            // until the next DivideChangedEvent recomputes it.
            val addOrderDivide = OrderDivideV2(
                resultContact.dalvedorUserID.toInt(),
                resultContact.dalvedorUserName,
                goodsList,
                BigDecimal.valueOf(0.0)
            )

            adapter.addData(addOrderDivide)
        }
    }

    /**
     * Runs on the main thread whenever a DivideChangedEvent is posted and recomputes every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DivideChangedEvent) {
        refreshDivideAmounts()
    }

    private fun refreshDivideAmounts() {
        val orderDivideList = adapter.data
        for (orderDivide in orderDivideList) {
            // Reset to zero, then rebuilt by summing each goods' contribution, with goods ID 3
            // again counting its full payAmount.
            orderDivide.divideAmount = BigDecimal.valueOf(0.0)
            for (goods in orderDivide.goodsList) {
                if (goods.dalvedorGoodsID == 3) {
                    // VR相机商品计入全部实付金额
                    orderDivide.divideAmount = orderDivide.divideAmount.add(goods.payAmount)
                } else {
                    orderDivide.divideAmount = orderDivide.divideAmount.add(goods.payAmount.multiply(DecimalUtils.scaleDouble(goods.customDividePercent, 2)))
                }

                // Rounded to two places after each goods is added, so rounding applies per step
                // rather than once to the total.
                orderDivide.divideAmount = DecimalUtils.roundDecimal(orderDivide.divideAmount, 2)
            }
        }

        adapter.notifyDataSetChanged()
    }


    private fun confirmDivide() {
        var errorMessage = ""
        val goodsList = getGoodsList()
        // Matches goods by position, which relies on every row's goodsList having the same order
        // and length as this freshly parsed list; all come from the same JSON.
        for ((index, goodsData) in goodsList.withIndex()) {
            var dividePercentTotal = BigDecimal.ZERO
            for (orderDivide in adapter.data) {
                val orderDivideData = orderDivide.goodsList[index]
                dividePercentTotal = dividePercentTotal.add(BigDecimal.valueOf(orderDivideData.customDividePercent))
            }

            // For goods ID 3 the shares are counts and must total the goods quantity: quantity 2
            // passes with 1.0 + 1.0, since compareTo ignores scale.
            if (goodsData.dalvedorGoodsID == 3) {
                // VR相机商品 每人分成 必须让所有人的之和等于商品数量
                if (dividePercentTotal.compareTo(BigDecimal.valueOf(goodsData.quantity.toDouble())) != 0) {
                    errorMessage = "VR相机分成数量必须和VR相机总数量相等"
                    // Validation stops at the first goods whose shares do not add up and shows
                    // only that message.
                    break
                }
            } else {
                // Other goods must total exactly 1: 0.7 + 0.3 gives 1.0, which compareTo treats as
                // equal to ONE, while 0.7 + 0.2 is rejected.
                if (dividePercentTotal.compareTo(BigDecimal.ONE) != 0) {
                    errorMessage = "请输入正确的比例"
                    break
                }
            }
        }

        if (!errorMessage.isNullOrEmpty()) {
            showToast(errorMessage)
            return
        }

        // Same shape as the input map (user ID to item ID to share), built in row order, so the
        // caller can pass it back on the next launch.
        val goodsRelationMap = LinkedHashMap<Any, Any>()
        for (orderDivide in adapter.data) {
            val divideAmountMap = LinkedHashMap<Any, Any>()
            for (goods in orderDivide.goodsList) {
                divideAmountMap.put(goods.customOrderItemID, goods.customDividePercent)
            }
            goodsRelationMap.put(orderDivide.dalvedorUserID, divideAmountMap)
        }

        val intent = Intent()
        intent.putExtra(EXTRA_ORDER_DIVIDE_RELATION_MAP_JSON, JsonUtils.toJson3(goodsRelationMap))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        /**
         * Request code for the contact selector, checked in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_BUSINESS_PEOPLE = 17

        private const val EXTRA_GOODS_LIST_JSON = "extraGoodsListJson"
        private const val EXTRA_PAY_AMOUNT = "extraPayAmount"
        /**
         * Public because the caller reads the result map back under this key.
         */
        const val EXTRA_ORDER_DIVIDE_RELATION_MAP_JSON = "extraOrderDivideRelationMapJson"

        /**
         * Builds the launch intent; the same relation-map key carries the input map in and the
         * result map back out.
         */
        fun createIntent(
            context: Context,
            goodsListJson: String,
            payAmount: BigDecimal,
            orderDivideRelationMapJson: String
        ): Intent {
            val intent = Intent(context, OrderListDivideV2Activity::class.java)
            intent.putExtra(EXTRA_GOODS_LIST_JSON, goodsListJson)
            intent.putExtra(EXTRA_PAY_AMOUNT, payAmount)
            intent.putExtra(EXTRA_ORDER_DIVIDE_RELATION_MAP_JSON, orderDivideRelationMapJson)
            return intent
        }
    }
}
