/*
 * Binds one receipt line per order and picks labels, counts and visible rows from the order's
 * product id and add-quota flag. Products 17 and 18 are special. Without the add-quota flag, the
 * name carries a head count and the count row is hidden. With the flag, the count shows the add
 * quota and the duration label reads months. Amounts are shown to two decimals behind a yen sign.
 * The give-days row hides when the value is zero, and the discount row hides when it is zero or
 * null.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;

import java.util.Locale;

public class ReceiptDetailsAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public ReceiptDetailsAdapter() {
        super(R.layout.biz_office_item_receipt_details);
    }


    @Override
    protected void convert(BaseViewHolder helper, Order item) {

        // isPay is the add-quota case of the special products. The opposite special case, where
        // the flag is not 1, is tested inline again further down.
        boolean isSpecial = item.getDalvedorProductID() == 17 || item.getDalvedorProductID() == 18;
        boolean isPay = isSpecial && item.getIsAddQuota() == 1;
        if (isSpecial && item.getIsAddQuota() != 1) {
            // For example, package "P" with add quota 5 and flag 0 renders as "P（5人）".
            helper.setText(R.id.tv_business_name, String.format(Locale.CHINA,"%s（%d人）", item.getPackageName(), item.getAddQuota()));
        } else {
            helper.setText(R.id.tv_business_name, item.getPackageName());
        }

        // Product 14 shows the department count under "导入数量", isPay shows the add quota under
        // "增号数量", and every other order shows the buy count.
        if (item.getDalvedorProductID() == 14) {
            helper.setText(R.id.tv_buy_count_title, "导入数量");
            helper.setText(R.id.tv_buy_count, "x" + item.getDepartmentCount());
        } else if (isPay) {
            helper.setText(R.id.tv_buy_count_title, "增号数量");
            helper.setText(R.id.tv_buy_count, "x" + item.getAddQuota());
        } else {
            helper.setText(R.id.tv_buy_count_title, "购买数量");
            helper.setText(R.id.tv_buy_count, "x" + item.getBuyCount());
        }

        helper.setText(R.id.tv_buy_year_count, "x" + item.getYear());
        helper.setText(R.id.tv_give_days, "+" + item.getGiveDays());
        // The real price, the discount total and the sell price each go through DecimalUtils with
        // two decimal places. The discount line gets a "- ¥" prefix.
        helper.setText(R.id.tv_order_real_amount, "¥" + DecimalUtils.formatDecimal(item.getRealPrice(), 2));
        helper.setText(R.id.tv_discount_amount, "- ¥" + DecimalUtils.formatDecimal(item.getDiscountPriceTotal(), 2));
        helper.setText(R.id.tv_amount_of_sell_pay, "¥" + DecimalUtils.formatDecimal(item.getSellPrice(), 2));

        if (isPay) {
            helper.setText(R.id.tv_buy_year_count_title, "购买月数");
        } else {
            helper.setText(R.id.tv_buy_year_count_title, "购买年数");
        }
        // Each visibility toggle sets both the hidden and the shown case, so a recycled row never
        // keeps an earlier order's layout.
        if (item.getGiveDays() == 0){
            helper.setGone(R.id.tv_give_days_title,true);
            helper.setGone(R.id.tv_give_days,true);
        }else {
            helper.setGone(R.id.tv_give_days_title,false);
            helper.setGone(R.id.tv_give_days,false);
        }
        // The null check comes first so doubleValue is never called on null. A null total hides
        // the discount row just as zero does.
        if (item.getDiscountPriceTotal() == null || item.getDiscountPriceTotal().doubleValue() == 0){
            helper.setGone(R.id.tv_discount_amount_title,true);
            helper.setGone(R.id.tv_discount_amount,true);
        }else {
            helper.setGone(R.id.tv_discount_amount_title,false);
            helper.setGone(R.id.tv_discount_amount,false);
        }

        // Products 7, 13, 14 and 20 hide the duration row, whatever title was set for it above.
        if (item.getDalvedorProductID() == 7
                || item.getDalvedorProductID() == 13
                || item.getDalvedorProductID() == 14
                || item.getDalvedorProductID() == 20
        ){
            helper.setGone(R.id.tv_buy_year_count_title,true);
            helper.setGone(R.id.tv_buy_year_count,true);
        }else{
            helper.setGone(R.id.tv_buy_year_count_title,false);
            helper.setGone(R.id.tv_buy_year_count,false);
        }

        // The count row hides for product 8, for product 20, and for special products without the
        // add-quota flag. In that last case the head count already appears in the business name.
        if (item.getDalvedorProductID() == 8 ||
                (isSpecial && item.getIsAddQuota() != 1)
                        || item.getDalvedorProductID() == 20) {
            helper.setGone(R.id.tv_buy_count_title,true);
            helper.setGone(R.id.tv_buy_count,true);
        }else{
            helper.setGone(R.id.tv_buy_count_title,false);
            helper.setGone(R.id.tv_buy_count,false);
        }
    }
}
