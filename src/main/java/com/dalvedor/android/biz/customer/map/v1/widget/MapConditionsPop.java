/*
 * Displays a list of Conditions in a full-width dropdown popup and reports which one the user
 * taps. The inner adapter keeps its own list, filled by setConditions. On an item tap it marks
 * that item as the only selected one, calls ConditionsSelectListener with its id and value, then
 * dismisses. showAsDropDown sizes the list from the adapter's item count before showing, and a tap
 * on view_empty also dismisses.
 */
package com.dalvedor.android.biz.customer.map.v1.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v1.model.Conditions;
import com.dalvedor.android.biz.widget.popup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MapConditionsPop extends BasePopupWindow {
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * Public so the filter view can call setConditions directly before showing.
     */
    public MapConditionsAdapter adapter;
    private ConditionsSelectListener conditionsListener;

    MapConditionsPop(Context context) {
        this.context = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        contentView = LayoutInflater.from(this.context).inflate(R.layout.biz_customer_pop_map_conditions, null);
        setContentView(contentView);

        initRecyclerView();
        bindListeners();
        reserved();
    }

    private void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.rv_map_conditions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MapConditionsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        contentView.findViewById(R.id.view_empty).setOnClickListener(v -> onEmptyClick(v));
    }

    private void onEmptyClick(View view) {
        dismiss();
    }

    public void setOnConditionSelectListener(ConditionsSelectListener listener) {
        this.conditionsListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Height is estimated at 44dp per item. At density 3 that is 132px, so 10 items give
        // 1320px; on a 2400px screen the cap is 1200px, so the list is fixed at 1200px and
        // scrolls, while 5 items (660px) wrap their content. setConditions must run before this
        // call for the count to be current.
        int itemHeight = DensityUtils.dpToPx(context, 44.0F);
        int totalHeight = adapter.getItemCount() * itemHeight;

        // 列表高度最多为屏幕高度的一半
        final int screenHeight = ScreenUtils.getScreenHeight(context) / 2;
        if (totalHeight > screenHeight) {
            recyclerView.getLayoutParams().height = screenHeight;
        } else {
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        super.showAsDropDown(anchor);
    }

    public class MapConditionsAdapter extends RecyclerView.Adapter {
        private final List<Conditions> conditionsList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public ConditionsViewHolder createItemView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.biz_customer_item_map_conditions,
                    parent, false);
            ConditionsViewHolder holder = new ConditionsViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ConditionsViewHolder) holder, position);
        }

        public void bindItem(ConditionsViewHolder holder, final int position) {
            final Conditions conditions = conditionsList.get(position);

            holder.nameText.setText(conditions.getValue());

            if (conditions.isSelect()) {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_base_text4));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_base_text1));
                holder.selectIcon.setVisibility(View.GONE);
            }

            // The position captured here stays valid because any selection change calls
            // notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(v -> onItemClick(conditions, position, v));
        }

        private void onItemClick(Conditions conditions, int position, View view) {
            // Tapping the already selected item skips the reset but is still reported and still
            // closes the popup. The flag is set on the same Conditions objects the caller passed
            // in, so the selection also shows in the caller's list.
            if (!conditions.isSelect()) {
                for (Conditions conditions1 : conditionsList) {
                    conditions1.setSelect(false);
                }
                conditionsList.get(position).setSelect(true);
                notifyDataSetChanged();
            }

            // The listener runs before dismiss, so the caller sees the selection while its state
            // for the open popup is still set.
            if (conditionsListener != null) {
                conditionsListener.onClick(conditionsList.get(position).getId(),
                        conditionsList.get(position).getValue());
            }

            if (isShowing()) {
                dismiss();
            }
        }

        @Override
        public int getItemCount() {
            return conditionsList.size();
        }

        class ConditionsViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView selectIcon;

            ConditionsViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_conditions_name);
                selectIcon = view.findViewById(R.id.iv_conditions_select_status);
            }
        }

        public void setConditions(List<Conditions> conditions) {
            // A null list is ignored and the previous items stay.
            if (conditions != null) {
                conditionsList.clear();
                conditionsList.addAll(conditions);
                notifyDataSetChanged();
            }
        }
    }

    public interface ConditionsSelectListener {
        void onClick(String id, String name);
    }

    private void reserved() {
    }
}
