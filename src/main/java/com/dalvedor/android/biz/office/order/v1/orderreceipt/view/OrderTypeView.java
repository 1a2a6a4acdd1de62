/*
 * Shows the chosen activity type in a padded horizontal row and lets the user change it through an
 * options dialog opened by tapping the row. At construction the options are built from
 * ActivityTypeCache, with the first entry preselected and applied, so getOrderType returns its
 * type before any tap. If the cache list is empty, the type stays 0 and the label keeps whatever
 * the layout set. Choosing an option updates the stored type and the label together through
 * setOrderType.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ActivityTypeCache;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.ActivityType;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeView extends LinearLayout implements View.OnClickListener {


    private Context context;

    private TextView typeText;

    private List<Options> options = new ArrayList<>();

    private int orderType;

    private OptionsDialog selector;

    public OrderTypeView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public OrderTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        setOrientation(HORIZONTAL);
        int padding = DensityUtils.dpToPx(context, 15);
        int verticalPadding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, verticalPadding, padding, verticalPadding);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_order_type, this);
        typeText = findViewById(R.id.tv_order_type);
        setOnClickListener(this);
        List<ActivityType> activityTypes = ActivityTypeCache.getInstance().getActivityTypes();
        // 第一项默认选中
        for (int i = 0; i < activityTypes.size(); i++) {
            ActivityType activityType = activityTypes.get(i);
            if (i == 0) {
                options.add(new Options(activityType.getActivityTypeString(), activityType.getActivityType(), true));
                setOrderType(activityType.getActivityType(), activityType.getActivityTypeString());
            } else {
                options.add(new Options(activityType.getActivityTypeString(), activityType.getActivityType(), false));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is built once, holding the option list made at construction; later taps reuse
        // it.
        if (selector == null) {
            selector = new OptionsDialog(context);
            selector.setDataWithListener(options, this::onOptionSelected);
        }
        if (selector != null && !selector.isShowing()) {
            selector.show();
        }
    }

    private void onOptionSelected(OptionsDialog dialog, List selectItems) {
        // Only the first selected item is used; its value is cast to int, matching the activity
        // type stored when the options were built.
        Options selectItem = (Options) selectItems.get(0);
        setOrderType((int) selectItem.getValues(), selectItem.getTitle());
    }

    private void setOrderType(int type, String title) {
        orderType = type;
        typeText.setText(title);
    }

    public int getOrderType() {
        return orderType;
    }

}
