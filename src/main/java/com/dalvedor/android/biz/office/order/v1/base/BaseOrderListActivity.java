/*
 * Holds the shared state of a legacy order screen while subclasses supply the lines and views.
 * Every figure comes from getOrderItemData through getSelectedOrderList. refreshOrderData recounts
 * the orders, sums them and decides on approval. applySelectedCoupon strips any earlier coupon,
 * spreads the chosen one over the orders, then refreshes. fetchCommonData loads the activity types
 * and coupons before the subclass fills its lines. divideRelation, kept up to date by
 * onOrderItemChanged and the split screen, becomes each order's divides at submit time. The order
 * then goes either to an approval request or to an order task whose receipt the subclass opens.
 */
package com.dalvedor.android.biz.office.order.v1.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.HttpConfig;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.approve.model.ApproveOrderTask;
import com.dalvedor.android.biz.office.order.v1.helper.ActivityTypeCache;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.SelectCouponActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.ActivityType;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Coupon;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderTaskCreate;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams;
import com.dalvedor.android.biz.office.order.v2.divide.OrderListDivideV2Activity;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The legacy (v1) order lists: the multi-product order, the fixed and the custom store package.
 * Holds the customer, the lines' totals, the coupon, the split among colleagues and whether the
 * order needs approval; submits it as an order task (then its receipt) or as an approval request.
 */
public abstract class BaseOrderListActivity extends BizActivity {
    /**
     * These two codes tell the coupon picker's result from the split screen's in onActivityResult,
     * so they must stay distinct.
     */
    private static final int REQUEST_CODE_SELECTION_COUPON = 0x15;
    private static final int REQUEST_CODE_ORDER_SPLIT = 0x16;
    /** The approval type of a legacy order (today's approval dispatch opens it with type 1). */
    private static final int APPROVE_TYPE_ORDER = 1;

    /**
     * The customer's key. fetchCoupons sends it, so it has to be set before fetchCommonData runs.
     */
    protected String pkCompany = "";
    protected String company = "";
    /**
     * Sent as the package id of the receipt parameters; it stays 0 unless a subclass sets it.
     */
    private int storePackageID;
    /** How many lines hold an order. */
    protected int mCount;
    /**
     * Each refreshOrderData rebuilds these sums from zero over the chosen orders. The coupon's
     * share is taken from each order's sell price and added to its discount total, so the sell and
     * discount sums move with the coupon while the real sum does not.
     */
    private BigDecimal totalSellPrice = BigDecimal.ZERO;
    private BigDecimal totalRealPrice = BigDecimal.ZERO;
    private BigDecimal totalDiscountPrice = BigDecimal.ZERO;
    /**
     * Set by refreshOrderData. submitOrder uses it to choose the dialog layout, the wording and
     * the request: an approval request or an order task.
     */
    private boolean needApprove;

    /**
     * Holds only coupons with status 1 whose end time is still ahead, refilled by fetchCoupons.
     * updateCouponView rewrites each coupon's available and select flags.
     */
    private final List<Coupon> couponList = new ArrayList<>();
    /**
     * Null means no coupon is chosen. The amount itself lives in the orders' discount amounts, not
     * here.
     */
    private Coupon selectedCoupon;
    /**
     * Null until setCouponView is called. Until then updateCouponView still refreshes the coupon
     * flags but draws nothing.
     */
    private TextView couponView;

    /** Colleague id → (line id → share of that line); the signed-in user takes every new line whole. */
    private LinkedHashMap<Integer, Map<Integer, Double>> divideRelation = new LinkedHashMap<>();

    public String getPkCompany() {
        return pkCompany;
    }

    public void setPkCompany(String pkCompany) {
        this.pkCompany = pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getStorePackageID() {
        return storePackageID;
    }

    public void setStorePackageID(int storePackageID) {
        this.storePackageID = storePackageID;
    }

    public int getOrderCount() {
        return mCount;
    }

    public BigDecimal getTotalSellPrice() {
        return totalSellPrice;
    }

    public BigDecimal getTotalRealPrice() {
        return totalRealPrice;
    }

    public BigDecimal getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public boolean isNeedApprove() {
        return needApprove;
    }

    /**
     * Returns the live list, so a caller that changes it changes the coupons this screen offers.
     */
    public List<Coupon> getCouponList() {
        return couponList;
    }

    /**
     * Only records the coupon; applySelectedCoupon has to follow for any price to change.
     */
    public void setSelectedCoupon(Coupon coupon) {
        this.selectedCoupon = coupon;
    }

    /** The orders of the lines that hold one, in line order. */
    public List<Order> getSelectedOrderList() {
        // A new list on each call, but it holds the lines' own Order objects, so setters called on
        // them change the lines' orders.
        List<Order> orders = new ArrayList<>();
        for (OrderItem item : getOrderItemData()) {
            if (item.getOrder() != null) {
                orders.add(item.getOrder());
            }
        }
        return orders;
    }

    /** The activity types and the customer's coupons; fetchCommonDataSuccess follows. */
    protected void fetchCommonData() {
        // The coupon request runs alongside the activity types, not after them, so
        // fetchCommonDataSuccess may run before the coupons arrive.
        fetchCoupons();
        OrderRepository.getInstance(mContext).getActivityTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<ActivityType>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<ActivityType> data) {
                        dismissLoading();
                        // The cache is filled before fetchCommonDataSuccess so the subclass can
                        // read the types while it builds its lines.
                        ActivityTypeCache.getInstance().setActivityTypes(data);
                        fetchCommonDataSuccess();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        // The dialog cannot be cancelled: the user either exits or retries, and a
                        // retry requests the coupons again as well.
                        new AlertDialog.Builder(mContext)
                                .setMessage("获取订单信息失败！")
                                .setCancelable(false)
                                .setNegativeButton("退出", (dialog, which) -> finish())
                                .setPositiveButton("重新获取", (dialog, which) -> fetchCommonData())
                                .show();
                    }
                });
    }

    private void fetchCoupons() {
        OrderRepository.createInstance(mContext, HttpConfig.BASE_API_URL).getDiscountTickets(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<Coupon>>() {
                    @Override
                    public void onSuccess(List<Coupon> data) {
                        // Clearing first keeps a repeated fetch from listing the same coupon
                        // twice.
                        couponList.clear();
                        for (Coupon coupon : data) {
                            // A coupon with status 1 that ended an hour ago is still dropped,
                            // because its end time is no longer ahead of now.
                            if (coupon.getStatus() == 1 && DateUtils.toMillis(coupon.getEndTime()) > DateUtils.currentMillis()) {
                                couponList.add(coupon);
                            }
                        }
                        // The flags are computed before the automatic pick because the pick reads
                        // isAvailable.
                        updateCouponView();
                        for (Coupon coupon : couponList) {
                            // Once a coupon is set, selectedCoupon is no longer null, so only the
                            // first available coupon is ever taken.
                            if (isAutoSelectEnabled() && selectedCoupon == null && coupon.isAvailable()) {
                                setSelectedCoupon(coupon);
                                applySelectedCoupon();
                            }
                        }
                    }
                });
    }

    /** The label that shows the coupon; a tap picks one. */
    protected void setCouponView(TextView view) {
        couponView = view;
        // With no coupons, or with no order counted yet, a toast is shown instead of the picker.
        view.setOnClickListener(v -> {
            if (couponList.isEmpty() || mCount == 0) {
                showToast("暂无可用优惠券");
                return;
            }
            // The picker gets the coupons as JSON with their flags and returns the chosen one in
            // "extraCoupon".
            startActivityForResult(SelectCouponActivity.Companion.createIntent(mContext, JsonUtils.toJson3(couponList)),
                    REQUEST_CODE_SELECTION_COUPON);
        });
        // Draws the label at once with whatever coupons are already loaded.
        updateCouponView();
    }

    private void updateCouponView() {
        int available = 0;
        for (Coupon coupon : couponList) {
            // totalSellPrice already has the coupon's share taken off, so the share is added back.
            // Orders that came to 300 before a 50 coupon give 250 + 50 = 300, so a coupon that
            // needs 300 stays usable.
            coupon.setAvailable(mCount > 0 && coupon.getCondition().compareTo(totalSellPrice.add(couponShare())) <= 0);
            // Coupons are matched by ticket id because the coupon returned by the picker may be a
            // different object from the one in the list.
            coupon.setSelect(selectedCoupon != null && selectedCoupon.getTicketID() == coupon.getTicketID());
            if (coupon.isAvailable()) available++;
        }
        if (couponView == null) return;
        if (selectedCoupon != null) {
            // With a coupon chosen, the label shows the amount actually taken off across all
            // orders, not the coupon's face value.
            couponView.setText(String.format(Locale.CHINA, "-¥%s", DecimalUtils.formatDecimal(couponShare(), 2)));
        } else if (available > 0) {
            couponView.setText(String.format(Locale.CHINA, "%d张可用", available));
        } else {
            couponView.setText("暂无可用");
        }
    }

    /**
     * Sums the orders' coupon shares and skips null ones, so it is zero when no coupon is applied.
     */
    private BigDecimal couponShare() {
        BigDecimal share = BigDecimal.ZERO;
        for (Order order : getSelectedOrderList()) {
            if (order.getDiscountAmount() != null) share = share.add(order.getDiscountAmount());
        }
        return share;
    }

    /** Takes the coupon's amount back out of the orders. */
    private void removeCouponFromOrders() {
        // Gives each share back to the sell price and takes it out of the discount total, then
        // clears it. A second call does nothing because the amount is already null.
        for (Order order : getSelectedOrderList()) {
            if (order.getDiscountAmount() != null) {
                order.setSellPrice(DecimalUtils.roundDecimal(order.getSellPrice().add(order.getDiscountAmount()), 2));
                order.setDiscountPriceTotal(DecimalUtils.roundDecimal(order.getDiscountPriceTotal().subtract(order.getDiscountAmount()), 2));
            }
            order.setDiscountAmount(null);
            order.setDiscountTicketID(0);
        }
    }

    /**
     * Spreads the chosen coupon over the orders by their price (the last takes what is left): a
     * cash coupon its amount, a rate coupon the part of the total it takes off; never more than the total.
     */
    public void applySelectedCoupon() {
        // Starting from coupon-free prices keeps a repeated apply from taking the coupon off
        // twice.
        removeCouponFromOrders();
        List<Order> orders = getSelectedOrderList();
        if (selectedCoupon != null && !orders.isEmpty()) {
            BigDecimal total = BigDecimal.ZERO;
            for (Order order : orders) total = total.add(order.getSellPrice());
            // Ticket type 2 is a rate, and the coupon's discount is the part still paid: 0.9 on
            // 200 takes off 200 × 0.1, which is 20.00 after the rounding below. Every other type
            // takes off its fixed amount.
            BigDecimal amount = selectedCoupon.getTicketTypeID() == 2
                    ? total.multiply(BigDecimal.valueOf(1 - selectedCoupon.getDiscount()))
                    : selectedCoupon.getAmount();
            // Capped at the total so the prices cannot go below zero in sum. A 50 coupon on orders
            // worth 30 takes off 30.
            amount = DecimalUtils.roundDecimal(amount.min(total), 2);
            BigDecimal given = BigDecimal.ZERO;
            for (int i = 0; i < orders.size(); i++) {
                Order order = orders.get(i);
                // Every order but the last gets amount × price / total, rounded half-up to cents,
                // and the last takes what is left, so the shares add up exactly. Spreading 10 over
                // 100, 100 and 100 gives 3.33, 3.33 and 3.34. With a zero total the last order
                // takes the whole amount, which the cap has made 0.
                BigDecimal share = i == orders.size() - 1 ? amount.subtract(given)
                        : total.signum() == 0 ? BigDecimal.ZERO
                        : amount.multiply(order.getSellPrice()).divide(total, 2, RoundingMode.HALF_UP);
                given = given.add(share);
                order.setDiscountAmount(share);
                order.setDiscountTicketID(selectedCoupon.getTicketID());
                order.setSellPrice(DecimalUtils.roundDecimal(order.getSellPrice().subtract(share), 2));
                order.setDiscountPriceTotal(DecimalUtils.roundDecimal(order.getDiscountPriceTotal().add(share), 2));
            }
        }
        // false keeps the coupon just applied. The refresh recomputes the totals, the coupon flags
        // and the views.
        refreshOrderData(false);
    }

    /**
     * Counts the lines, sums their prices, decides on approval and redraws. With resetCoupon the
     * coupon is taken out of the prices (they changed) and has to be chosen again.
     */
    public void refreshOrderData(boolean resetCoupon) {
        if (resetCoupon) {
            removeCouponFromOrders();
            selectedCoupon = null;
            // The hook runs after the coupon is cleared but before the totals are recomputed.
            onOrderListReset();
        }
        mCount = 0;
        totalSellPrice = BigDecimal.ZERO;
        totalRealPrice = BigDecimal.ZERO;
        totalDiscountPrice = BigDecimal.ZERO;
        boolean longGift = false;
        for (Order order : getSelectedOrderList()) {
            mCount++;
            totalSellPrice = totalSellPrice.add(order.getSellPrice());
            totalRealPrice = totalRealPrice.add(order.getRealPrice());
            totalDiscountPrice = totalDiscountPrice.add(order.getDiscountPriceTotal());
            // A single order with 30 or more gift days is enough.
            longGift |= order.getGiveDays() >= 30;
        }
        // Nothing to pay, 30 gift days or more, or a discount the screen counts: the order goes for approval.
        needApprove = mCount > 0 && (totalSellPrice.signum() == 0 || longGift || isCheckDiscountTotalAmountApprove());
        // Coupon flags are refreshed after the totals because availability reads totalSellPrice.
        updateCouponView();
        updateOrderAmountView();
        updateCommitButtonText();
    }

    /** type 1: the line got an order (the signed-in user takes it whole); 2: its order was removed. */
    public void onOrderItemChanged(int type, int orderItemID) {
        int me = UserCache.getUserID(mContext);
        // The signed-in user's map is created first, so the user always has an entry.
        if (!divideRelation.containsKey(me)) divideRelation.put(me, new LinkedHashMap<>());
        for (Map.Entry<Integer, Map<Integer, Double>> entry : divideRelation.entrySet()) {
            if (type == 1) {
                entry.getValue().put(orderItemID, entry.getKey() == me ? 1.0 : 0.0);
            } else {
                entry.getValue().remove(orderItemID);
            }
        }
    }

    /** Opens the split among colleagues for the lines chosen. */
    protected void splitOrder() {
        List<Goods> goodsList = new ArrayList<>();
        for (Order order : getSelectedOrderList()) {
            Goods goods = new Goods();
            goods.setCustomOrderItemID(order.getOrderItemID());
            goods.setCustomDalvedorGoodsItemName(order.getPackageName());
            // The split screen gets the real price as the goods amount and the sell price, which
            // already has the coupon taken off, as the pay amount.
            goods.setGoodsAmount(order.getRealPrice());
            goods.setPayAmount(order.getSellPrice());
            goodsList.add(goods);
        }
        if (goodsList.isEmpty()) {
            showToast("请先选择订单");
            return;
        }
        // Passes the current relation so the split screen starts from the shares saved last time.
        startActivityForResult(OrderListDivideV2Activity.Companion.createIntent(mContext, JsonUtils.toJson3(goodsList),
                totalSellPrice, JsonUtils.toJson3(divideRelation)), REQUEST_CODE_ORDER_SPLIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves everything as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CODE_SELECTION_COUPON) {
            // Resets the prices and clears the old coupon before the new one is set and spread.
            recalculateOrderAfterSelectedCoupon();
            // A missing extra gives null, and applying null only removes the coupon.
            setSelectedCoupon((Coupon) data.getSerializableExtra("extraCoupon"));
            applySelectedCoupon();
        } else if (requestCode == REQUEST_CODE_ORDER_SPLIT) {
            LinkedHashMap<Integer, Map<Integer, Double>> relation = JsonUtils.fromJson2(
                    data.getStringExtra(OrderListDivideV2Activity.EXTRA_ORDER_DIVIDE_RELATION_MAP_JSON),
                    new TypeToken<LinkedHashMap<Integer, Map<Integer, Double>>>() {}.getType());
            // A null result keeps the previous relation.
            if (relation != null) divideRelation = relation;
            View divideView = getOrderDivideView();
            // The split marker shows only when someone besides the signed-in user has an entry.
            if (divideView != null) divideView.setVisibility(divideRelation.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Submits the chosen lines: with approval, after the reason is given, as an approval request;
     * otherwise, after the remark, as an order task whose receipt follows.
     */
    protected void submitOrder(int addInvoice, int addSpecialTask) {
        List<Order> orders = getSelectedOrderList();
        if (orders.isEmpty()) {
            showToast("请先选择订单");
            return;
        }
        // -1 means no limit. With a limit of 3, four orders show the toast and nothing is
        // submitted.
        if (getSelectionLimit() >= 0 && orders.size() > getSelectionLimit()) {
            showToast(String.format(Locale.CHINA, "最多选择%d项业务", getSelectionLimit()));
            return;
        }
        for (Order order : orders) {
            order.setAddInvoice(addInvoice);
            order.setAddSpecialTask(addSpecialTask);
            // Each order's divides are rebuilt from divideRelation: one per person whose share of
            // that line is above 0. A missing or zero share is left out.
            List<Order.DivideOrder> divides = new ArrayList<>();
            for (Map.Entry<Integer, Map<Integer, Double>> entry : divideRelation.entrySet()) {
                Double percent = entry.getValue().get(order.getOrderItemID());
                if (percent != null && percent > 0) divides.add(new Order.DivideOrder(entry.getKey(), percent));
            }
            order.setDivides(divides);
        }
        View dialogView = LayoutInflater.from(mContext).inflate(needApprove
                ? R.layout.biz_office_layout_order_approval_input : R.layout.biz_office_layout_order_remark_input_v2, null);
        EditText etDescription = dialogView.findViewById(R.id.mEtDescription);
        etDescription.setHint(needApprove ? "请输入申请理由" : "请输入订单备注");
        // The positive button gets a null listener here and its real listener after show, so a
        // click does not dismiss the dialog on its own and an empty reason can keep it open.
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setView(dialogView).setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton(needApprove ? "确认申请" : "确认", null)
                .create();
        dialog.show();
        // getButton only returns the button once the dialog is shown, so this has to come after
        // show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String description = etDescription.getText().toString().trim();
            // A reason is required only for approval; an order task may have an empty remark.
            if (needApprove && TextUtils.isEmpty(description)) {
                showToast("请输入申请理由");
                return;
            }
            dialog.dismiss();
            OrderTaskCreate task = new OrderTaskCreate();
            task.setPKCompany(pkCompany);
            task.setDescription(description);
            task.setOrders(orders);
            task.setDalvedorUserID(UserCache.getUserID(mContext));
            if (needApprove) {
                saveApprove(task, description);
            } else {
                addOrderTask(task);
            }
        });
    }

    /**
     * Totals come from the fields set by the last refresh, not from the orders passed in.
     */
    private OrderDetailsParams createDetailsParams(List<Order> orders) {
        OrderDetailsParams params = new OrderDetailsParams();
        params.setPkCompany(pkCompany);
        params.setCompany(company);
        params.setPackageID(storePackageID);
        params.setCompanyUserCount(getCompanyUserCount());
        params.setOrderList(orders);
        params.setRealAmount(totalRealPrice);
        params.setDiscountAmount(totalDiscountPrice);
        params.setSellAmount(totalSellPrice);
        return params;
    }

    private void addOrderTask(OrderTaskCreate task) {
        // The whole task goes as one JSON string under "Orders".
        Map<String, String> params = new HashMap<>(1);
        params.put("Orders", JsonUtils.toJson3(task));
        // The order task is sent to the statistics service URL, unlike the coupon and approval
        // requests.
        OrderRepository.createInstance(mContext, DalvedorClient.BASE_API_STA_SERVICE_URL).addOrderTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onStart() {
                        showLoading("提交中...");
                    }

                    @Override
                    public void onSuccess(String pkOrderTask) {
                        dismissLoading();
                        // The receipt parameters are the task's orders plus the order task key
                        // returned by the server.
                        OrderDetailsParams params = createDetailsParams(task.getOrders());
                        params.setPkOrderTask(pkOrderTask);
                        createOrderTaskSuccess(params);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    private void saveApprove(OrderTaskCreate task, String description) {
        Map<String, Object> body = new HashMap<>(3);
        body.put("approveType", APPROVE_TYPE_ORDER);
        // The approval carries the task and its receipt parameters as one JSON string, so both can
        // be resubmitted once the request is approved.
        body.put("sourceData", JsonUtils.toJson3(new ApproveOrderTask(task, createDetailsParams(task.getOrders()))));
        body.put("description", description);
        OrderRepository.getInstance(mContext).saveApprove(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        showToast("提交申请成功");
                        // An approval request ends the screen without opening a receipt.
                        finish();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /** After a coupon is picked and before it is spread: the prices without any coupon. */
    protected void recalculateOrderAfterSelectedCoupon() {
        // A subclass may override this to recompute its own prices, but the coupon must end up
        // cleared before the new one is applied.
        refreshOrderData(true);
    }

    /** Whether the discount given on this screen sends the order for approval. */
    protected boolean isCheckDiscountTotalAmountApprove() {
        for (Order order : getSelectedOrderList()) {
            BigDecimal given = order.getDiscountPriceTotal();
            // The discount counted here is the order's discount total minus its coupon share and
            // minus its deduction. A discount of 30 with a coupon share of 20 and a deduction of
            // 10 leaves 0, so no approval is needed. Any order left above 0 is enough to require
            // approval.
            if (order.getDiscountAmount() != null) given = given.subtract(order.getDiscountAmount());
            if (order.getDeductionPrice() != null) given = given.subtract(order.getDeductionPrice());
            if (given.signum() > 0) return true;
        }
        return false;
    }

    /** Called when the coupon was reset with the prices. */
    protected void onOrderListReset() {
    }

    /** Whether the first usable coupon is taken without asking. */
    protected boolean isAutoSelectEnabled() {
        // Off by default; a subclass that returns true gets the first available coupon when the
        // coupons arrive.
        return false;
    }

    /** The most lines one order may hold; -1: any number. */
    protected int getSelectionLimit() {
        return -1;
    }

    protected int getCompanyUserCount() {
        // Sent as the company user count of the receipt parameters; 0 unless a subclass overrides
        // it.
        return 0;
    }

    /**
     * The lines in screen order. Every count, total and submission reads them again through
     * getSelectedOrderList.
     */
    public abstract List<OrderItem> getOrderItemData();

    /**
     * May return null, in which case the split result changes no view.
     */
    public abstract View getOrderDivideView();

    /**
     * Called by every refreshOrderData after the totals and the coupon label are updated.
     */
    public abstract void updateOrderAmountView();

    public abstract void updateCommitButtonText();

    /** The activity types are known: the screen fills its lines. */
    public abstract void fetchCommonDataSuccess();

    /** The order task was created: the screen opens its receipt. */
    public abstract void createOrderTaskSuccess(OrderDetailsParams params);
}
