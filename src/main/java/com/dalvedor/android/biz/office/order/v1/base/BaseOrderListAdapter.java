/*
 * Binds each OrderItem to a list row showing its business icon and name, then either a
 * switch-style selection mode or a select/clear button mode, plus a formatted package summary when
 * the item carries an Order. Switch mode is used only when the adapter was built with
 * showSelection true and the item id is 25 or 32; every other row uses button mode. The summary
 * format is chosen first by the order's product ID (7 or 14), then by item id. Taps on the buttons
 * and switches are registered as child clicks so the hosting screen reacts to them.
 */
package com.dalvedor.android.biz.office.order.v1.base;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem;

import java.util.Locale;

public class BaseOrderListAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    /**
     * Fixed at construction; the no-argument constructor passes false, so that adapter never uses
     * switch mode.
     */
    private final boolean showSelection;

    public BaseOrderListAdapter() {
        this(false);
    }

    public BaseOrderListAdapter(boolean showSelection) {
        super(R.layout.biz_office_item_base_order_list);
        this.showSelection = showSelection;
        // Taps on these four views go to the adapter's item-child click callback instead of being
        // handled inside convert.
        addChildClickViewIds(R.id.tv_clear_selection_package, R.id.tv_selection_package, R.id.switch_package, R.id.switch_is_named);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderItem item) {
        holder.setImageResource(R.id.iv_business_icon, item.getBusinessIcon());
        holder.setText(R.id.tv_business_name, item.getBusinessName());

        // A null order skips the summary text below and selects the layouts that hide the summary
        // line.
        Order order = item.getOrder();

        // This local shadows the field: for example, an adapter built with true binding item 33
        // gets false and falls into button mode.
        boolean showSelection = (item.getId() == 25
                || item.getId() == 32) && this.showSelection;

        // The label is set even when the button is hidden, so a recycled row never keeps the wrong
        // text.
        holder.setText(R.id.tv_selection_package,
                item.getId() == 33 ? "选账号" : "选套餐");

        // In switch mode both buttons are always gone and the switch is always shown; only the
        // summary line depends on whether an order exists.
        if (showSelection) {
            if (order == null) {
                holder.setGone(R.id.tv_clear_selection_package, true);
                holder.setGone(R.id.tv_package_information, true);
                holder.setGone(R.id.tv_selection_package, true);
                holder.setVisible(R.id.switch_package, true);
            } else {
                holder.setGone(R.id.tv_clear_selection_package, true);
                holder.setVisible(R.id.tv_package_information, true);
                holder.setGone(R.id.tv_selection_package, true);
                holder.setVisible(R.id.switch_package, true);
            }
            // The named switch appears only for item 25 with an order; item 32, or a missing
            // order, hides that row.
            if (item.getId() == 25 && order != null) {
                holder.setVisible(R.id.ll_is_named, true);
                SwitchCompat switchIsNamed = holder.findView(R.id.switch_is_named);
                if (switchIsNamed != null) {
                    switchIsNamed.setChecked(false);
                    // Clearing the listener before the final setChecked keeps this programmatic
                    // state from reaching a listener left over from an earlier binding of the
                    // recycled view.
                    switchIsNamed.setOnCheckedChangeListener(null);
                    // Checked only when getIsPartner() returns exactly 1.
                    switchIsNamed.setChecked(order.getIsPartner() == 1);
                }
            } else {
                holder.setGone(R.id.ll_is_named, true);
            }
            SwitchCompat switchPackage = holder.findView(R.id.switch_package);
            if (switchPackage != null) {
                switchPackage.setOnCheckedChangeListener(null);
                // The switch mirrors whether an order is attached: off for null, on otherwise.
                switchPackage.setChecked(order != null);
            }
        } else {
            // In button mode the select button always shows and the switch is gone; an attached
            // order adds the clear button and the summary line.
            if (order == null) {
                holder.setGone(R.id.tv_clear_selection_package, true);
                holder.setGone(R.id.tv_package_information, true);
                holder.setVisible(R.id.tv_selection_package, true);
                holder.setGone(R.id.switch_package, true);
            } else {
                holder.setVisible(R.id.tv_clear_selection_package, true);
                holder.setVisible(R.id.tv_package_information, true);
                holder.setVisible(R.id.tv_selection_package, true);
                holder.setGone(R.id.switch_package, true);
            }
            // The named row belongs only to switch mode, so it is hidden here to undo an earlier
            // binding of a recycled view.
            holder.setGone(R.id.ll_is_named, true);
        }

        String text = null;
        if (order != null) {
            // Product IDs 7 and 14 win over the item id: item 25 whose order has product 7 gets
            // this count format, not the year format.
            if (order.getDalvedorProductID() == 7) {
                text = String.format(Locale.CHINA, "%s*%d个\n¥%s(已优惠%s元)",
                        order.getPackageName(),
                        order.getBuyCount(),
                        DecimalUtils.formatDouble(order.getSellPrice(), 2),
                        DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                );
            } else if (order.getDalvedorProductID() == 14) {
                // Unlike the product 7 case, the quantity here comes from getDepartmentCount
                // rather than getBuyCount.
                text = String.format(Locale.CHINA, "%s%d条\n¥%s(已优惠%s元)",
                        order.getPackageName(),
                        order.getDepartmentCount(),
                        DecimalUtils.formatDouble(order.getSellPrice(), 2),
                        DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                );
            } else {
                if (item.getId() == 25
                        || item.getId() == 32) {
                    // When getIsAddQuota() is 1, the same getYear value is shown with the month
                    // unit and formatted with 0 instead of 1 as the precision argument.
                    if (order.getIsAddQuota() == 1) {
                        text = String.format(Locale.CHINA, "%s*%s月\n¥%s(已优惠%s元)",
                                order.getPackageName(),
                                DecimalUtils.formatDouble(order.getYear(), 0),
                                DecimalUtils.formatDouble(order.getSellPrice(), 2),
                                DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                        );
                    } else {
                        text = String.format(Locale.CHINA, "%s*%s年\n¥%s(已优惠%s元)",
                                order.getPackageName(),
                                DecimalUtils.formatDouble(order.getYear(), 1),
                                DecimalUtils.formatDouble(order.getSellPrice(), 2),
                                DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                        );
                    }
                } else if (item.getId() == 33) {
                    // Item 33 shows the buy count, matching its different selection label.
                    text = String.format(Locale.CHINA, "%s专辑%d个\n¥%s(已优惠%s元)",
                            order.getPackageName(),
                            order.getBuyCount(),
                            DecimalUtils.formatDouble(order.getSellPrice(), 2),
                            DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                    );
                } else if (item.getId() == 34) {
                    // Item 34 shows only the package name and prices, with no quantity.
                    text = String.format(Locale.CHINA, "%s\n¥%s(已优惠%s元)",
                            order.getPackageName(),
                            DecimalUtils.formatDouble(order.getSellPrice(), 2),
                            DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                    );
                } else {
                    // Every other item id combines buy count and years.
                    text = String.format(Locale.CHINA, "%s*%d个*%s年\n¥%s(已优惠%s元)",
                            order.getPackageName(),
                            order.getBuyCount(),
                            DecimalUtils.formatDouble(order.getYear(), 1),
                            DecimalUtils.formatDouble(order.getSellPrice(), 2),
                            DecimalUtils.formatDouble(order.getDiscountPriceTotal(), 2)
                    );
                }
            }
            // Set only when an order exists; otherwise the summary view is already gone, so stale
            // text from a recycled row is not visible.
            holder.setText(R.id.tv_package_information, text);
        }
        // Hides the divider only on the last row: with 4 items, positions 0–2 keep it and position
        // 3 hides it, while passing false re-shows it on recycled rows.
        holder.setGone(R.id.view_divider, holder.getAdapterPosition() == getData().size() - 1);
    }

}
