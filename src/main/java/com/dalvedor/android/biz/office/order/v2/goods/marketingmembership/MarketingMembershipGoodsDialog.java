package com.dalvedor.android.biz.office.order.v2.goods.marketingmembership;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunUser;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.goods.course.account.CourseAccountSelectDialog;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import kotlin.Metadata;
import kotlin.Unit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\f\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0002J\n\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u0012H\u0002J\n\u0010\u001a\u001a\u0004\u0018\u00010\u0014H\u0002J\b\u0010\u001b\u001a\u00020\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u001cH\u0016J\b\u0010\u001e\u001a\u00020\u001cH\u0016J\b\u0010\u001f\u001a\u00020\u001cH\u0016J\b\u0010 \u001a\u00020\u001cH\u0016J\b\u0010!\u001a\u00020\u001cH\u0014J\b\u0010\"\u001a\u00020\u001cH\u0002J\b\u0010#\u001a\u00020\u001cH\u0002J\b\u0010$\u001a\u00020\u001cH\u0002J\b\u0010%\u001a\u00020\u001cH\u0016J\u0010\u0010&\u001a\u00020\u001c2\u0006\u0010'\u001a\u00020\u0012H\u0002R\u0016\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\u00020\t8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\n\u0010\u000bR\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006(", d2 = {"Lcom/dalvedor/android/biz/office/order/v2/goods/marketingmembership/MarketingMembershipDialog;",
        "Lcom/dalvedor/android/biz/office/order/v2/goods/base/AbstractGoodsDialog;", "context",
        "Landroid/content/Context;", "(Landroid/content/Context;)V", "currentTime", "Ljava/util/Calendar;",
        "kotlin.jvm.PlatformType", "layoutView", "Landroid/view/View;", "getLayoutView", "()Landroid/view/View;",
        "mDialogCourseAccountSelect",
        "Lcom/dalvedor/android/biz/office/order/v2/goods/course/account/CourseAccountSelectDialog;", "selectedUser", "",
        "Lcom/dalvedor/android/biz/office/order/v2/goods/accompanyrun/AccompanyRunUser;", "years", "",
        "getAiMixedCuttingItemGoods", "Lcom/dalvedor/android/biz/office/order/v2/list/model/DalvedorGoods$GoodsItem;",
        "getDiscountEditText", "Landroidx/appcompat/widget/AppCompatEditText;", "getDiscountTextView",
        "Landroidx/appcompat/widget/AppCompatTextView;", "getGiveDays", "getItemGoodsByGoodsID", "initData", "",
        "initEvent", "initView", "onAddToReceiptClick", "onEmptyLayoutClick", "onStart", "recalculateGoodsAmount",
        "showCourseAccountDialog", "showMemberQuantityEdiDialog", "update", "updateGoodsYears", "type",
        "module-biz-office_release"}, xi = 48)
public final class MarketingMembershipGoodsDialog extends AbstractGoodsDialog {
    private CourseAccountSelectDialog accountDialog;
    private Calendar currentTime = Calendar.getInstance();
    private final List<AccompanyRunUser> selectedUsers = new ArrayList();
    private int quantity;

    public MarketingMembershipGoodsDialog(Context context) {
        super(context);
    }
    @Override
    public View getLayoutView() {
        View view = LayoutInflater.from(getContext())
                .inflate(com.dalvedor.android.biz.office.R.layout.biz_office_dialog_order_marketing_membership_goods, null);
        return view;
    }

    @Override
    public void initEvent() {
        /// add 会员年数
        final MarketingMembershipGoodsDialog owner=this;
        this.findViewById(com.dalvedor.android.biz.office.R.id.mIbMonthsAdd)
                .setOnClickListener(
                        v -> {
                            owner.changeQuantity(1);
                        });
        //会员点击
        this.findViewById(com.dalvedor.android.biz.office.R.id.mTvMonths)
                .setOnClickListener( v -> {
                            owner.initBaseEvent();
                        });


        //会员minus
        this.findViewById(com.dalvedor.android.biz.office.R.id.mIbMonthsSubtract)
                .setOnClickListener(
                        v -> {
                            owner.changeQuantity(-1);
                        });

        //account
        this.findViewById(com.dalvedor.android.biz.office.R.id.mTvAccount)
                .setOnClickListener(
                      v->{
                          owner.initBaseView();

                      }
                );
    }

    /**
     * 添加至订单
     */
    @Override
    public void onAddToReceiptClick() {
        if (getDalvedorItemGoods() == null) {
            this.showToast("订单数据错误");
            return;
        }

        if (this.selectedUsers.size() == 0) {
            showToast("请先选择开通账号");
            return;
        }

        int giveDays = removeGoodsToReceipt();
        getGoods()
                .setDalvedorGoodsItemID(getDalvedorItemGoods().getDalvedorGoodsItemID());
        getGoods()
                .setCustomDalvedorGoodsItemName(getDalvedorItemGoods().getGoodsItemName());
        getGoods()
                .setPriceType(getDalvedorItemGoods().getPriceType());
        getGoods()
                .setUnitPrice(getDalvedorItemGoods().getUnitPrice());
        getGoods()
                .setCreateTime(DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.getTime()));
        getGoods()
                .setQuantity(this.quantity);

        ArrayList<Goods.Concessional> concessionals = new ArrayList<>(2);

        final BigDecimal discountAmount = DecimalUtils.toDecimal(getGoods().getCustomDiscountAmount(),2);
        if (discountAmount.compareTo(DecimalUtils.toDecimal(0.00,2)) > 0) {
            concessionals.add(new Goods.Concessional(1,discountAmount));
        }
        getGoods()
                .setConcessionals(concessionals);

        Map<String,Object> extra = new LinkedHashMap<>();
        extra.put("giveDays",giveDays);
        extra.put("users",selectedUsers);

        getGoods().setExtra(extra);
        addGoodsToReceipt();

        //在添加一个额外的会员商品
        Goods previousGoods =  getGoods();
        setGoods(new Goods());
        getGoods().setDalvedorGoodsID(31);
        DalvedorGoods.GoodsItem item = updateDiscountLabelView();
        setDalvedorItemGoods(item);
        getGoods()
                .setDalvedorGoodsItemID(getDalvedorItemGoods().getDalvedorGoodsItemID());
        getGoods()
                .setCustomDalvedorGoodsItemName(getDalvedorItemGoods().getGoodsItemName());
        getGoods()
                .setPriceType(getDalvedorItemGoods().getPriceType());
        getGoods()
                .setUnitPrice(getDalvedorItemGoods().getUnitPrice());
        getGoods()
                .setCreateTime(DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.getTime()));


        getGoods().setExtra(extra);
        getGoods().setQuantity(this.quantity * 12);
        getGoods().setPayAmount( DecimalUtils.toDecimal(0.00,2) );
        getGoods().setGoodsAmount( DecimalUtils.toDecimal(0.00,2) );
        addGoodsToReceipt();

        setGoods(previousGoods);

    }

    /**
     * 获取商品 25 的第三个 Item
     */
    private DalvedorGoods.GoodsItem showDiscountDialog() {

        List<DalvedorGoods> dalvedorGoods = getDalvedorGoodsList() ;
        for (DalvedorGoods goods : dalvedorGoods) {
            if (goods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID()) {
                if (getGoods().getDalvedorGoodsID() == 25) {
                    return goods.getItems().get(2);
                }
            }
        }
        return null;
    }

    /**
     * 获取商品 31 的第一个 Item
     */
    private DalvedorGoods.GoodsItem updateDiscountLabelView() {

        List<DalvedorGoods> dalvedorGoods = getDalvedorGoodsList() ;
        for (DalvedorGoods goods : dalvedorGoods) {
            if (goods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID()) {
                if (getGoods().getDalvedorGoodsID() == 31) {
                    return goods.getItems().get(0);
                }
            }
        }
        return null;
    }

    @Override
    public void calculateDiscountAmount() {

        DalvedorGoods.GoodsItem discountItem = showDiscountDialog();

        setDalvedorItemGoods(discountItem);

        updateDiscountAmountView();

        ((AppCompatTextView) this.findViewById(com.dalvedor.android.biz.office.R.id.mTvMonths)).setText(String.valueOf(getGoods().getQuantity()));

        updatePayAmountView();

    }

    @Override
    public AppCompatTextView getDiscountTextView() {
        return this.findViewById(com.dalvedor.android.biz.office.R.id.mTvDiscount);
    }

    @Override
    public AppCompatEditText getDiscountEditText() {
        return this.findViewById(com.dalvedor.android.biz.office.R.id.mEtDiscount);
    }





    //选择开通账号
    private void initBaseView() {
        if (this.accountDialog == null) {
            accountDialog = new CourseAccountSelectDialog(this.mContext,
                    getPkCompany());
            if (accountDialog != null)
                accountDialog.setOnAccountSelectedListener(users -> {

                    selectedUsers.clear();
                    for (CompanyUser user : users) {
                        selectedUsers.add(new AccompanyRunUser(user.getPKUser(), user.getUserName()));
                    }

                    ((AppCompatTextView) this.findViewById(com.dalvedor.android.biz.office.R.id.mTvAccount)).setText(String.format("已选择%d个账号", users.size()));

                    calculateDiscountAmount();

                    return Unit.INSTANCE;
                });
        }


        List<String> list = new ArrayList<>();
        for (AccompanyRunUser user : this.selectedUsers) {
            list.add(user.getPkUser());
        }

        if (accountDialog != null) {
            accountDialog.setSelectedPkUsers(list);
        }

        if (accountDialog != null)
            accountDialog.show();
    }

    //点击进入年数的一个事件
    private   void initBaseEvent() {



        View view = LayoutInflater.from(mContext)
                .inflate(
                        com.dalvedor.android.biz.office.R.layout.biz_office_layout_order_goods_quantity_edit,
                        null);
        final EditText text =
                view.findViewById(
                        com.dalvedor.android.biz.office.R.id.mEtQuantity);
        text.setText(String.valueOf(getGoods().getQuantity()));
        text.setSelection(text.getText().length());
        /// 弹窗打开键盘
       final MarketingMembershipGoodsDialog  owner=this;
        HandlerUtils.getMainHandler()
                .postDelayed(
                        () -> {
                            KeyboardUtils.showKeyboard(
                                    owner.mContext, text);
                        },
                        200);
        AlertDialog mDialog =
                new AlertDialog.Builder(mContext, com.dalvedor.android.biz.office.R.style.DialogSoftInput)
                        .setTitle("请输入年数")
                        .setView(view)
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton(
                                "确定",
                                (dialogInterface, which) -> {})
                        .create();



        //开启弹窗语句
        mDialog.show();

        /// 替换确定按钮的点击事件
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(
                        view1 -> {
                            // 点击确定保存年数并关闭弹窗
                            int select =
                                    TextUtils.isEmpty(
                                            text
                                                    .getText()
                                                    .toString())
                                            ? 0
                                            : Integer.parseInt(
                                            text
                                                    .getText()
                                                    .toString());
                            getGoods().setQuantity(select);
                            owner.quantity = getGoods().getQuantity();
                            owner.calculateDiscountAmount();
                            mDialog.dismiss();
                        });

    }

    private void changeQuantity(int operate) {
        if (operate == 1) getGoods().setQuantity(getGoods().getQuantity() + 1);
        else getGoods().setQuantity(getGoods().getQuantity() - 1);

        if (getGoods().getQuantity() <= 0) getGoods().setQuantity(0);
        quantity = getGoods().getQuantity();
        calculateDiscountAmount();
    }


    /**
     * 读取输入的赠送天数，为空时为 0
     */
    private int removeGoodsToReceipt() {
        return TextUtils.isEmpty(String.valueOf(((AppCompatEditText) this.findViewById(com.dalvedor.android.biz.office.R.id.mEtGiveDays)).getText()))
                ? 0
                : Integer.parseInt(String.valueOf(((AppCompatEditText) this.findViewById(com.dalvedor.android.biz.office.R.id.mEtGiveDays)).getText()));
    }

    @Override
    public void onEmptyLayoutClick() {
    }


    private void updateDiscountAmountView() {
        getGoods().setGoodsAmount( DecimalUtils.toDecimal(0.00,2) );
        getGoods().setPayAmount( DecimalUtils.toDecimal(0.00,2) );
        if (getDalvedorItemGoods()!=null) {
            final BigDecimal goodsTotalAmount = getDalvedorItemGoods().getUnitPrice().multiply(DecimalUtils.roundInt(getGoods().getQuantity()*this.selectedUsers.size(),0));
            getGoods().setGoodsAmount( DecimalUtils.toDecimal(goodsTotalAmount,2) );
            getGoods().setPayAmount(getGoods().getGoodsAmount());
        }

        update();
    }

    @Override
    protected void onStart() {
        getGoods().setDalvedorGoodsID(25);
        getGoods().setQuantity(1);
        quantity =  getGoods().getQuantity();
        calculateDiscountAmount();
    }

    @Override
    public void initData() {}


    @Override
    public void initView() {}


}
