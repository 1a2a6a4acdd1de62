/*
 * Shows a titled, non-scrolling list of sales leads for one clue's activity timeline. The
 * constructor inflates the layout and builds the list and its adapter, and only then wires the
 * click handler. Callers fill it through setData, which also sets the top connector's visibility.
 * Tapping an item's title opens the sales-lead detail screen for that item's id through the
 * router.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic;
import com.dalvedor.android.biz.today.api.router.ClueSalesDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Collection;
import java.util.List;

/**
 * 线索动态 --- 销售线索
 */
public final class ClueDynamicClueSaleView extends ConstraintLayout {

    /**
     * Created in initView and read by initEvent and setData, so it is non-null only after the
     * constructor has finished.
     */
    private ClueDynamicAdapter adapter;

    public ClueDynamicClueSaleView(Context context) {
        this(context, null);
    }

    public ClueDynamicClueSaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClueDynamicClueSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so the findViewById calls in initView and setData can
        // find their children.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_clue_dynamic_clue_sale, this);
        // initView has to run before initEvent, because initEvent puts its listener on the adapter
        // that initView creates.
        initView();
        initEvent();
    }

    private void initView() {
        ((AppCompatTextView)findViewById(R.id.mTvBusiness)).setText("销售线索");
        RecyclerView mRvBusiness = findViewById(R.id.mRvBusiness);
        // Turns off the list's own nested scrolling, so an enclosing scrolling parent scrolls it
        // as a whole.
        mRvBusiness.setNestedScrollingEnabled(false);
        mRvBusiness.setLayoutManager(new LinearLayoutManager(mRvBusiness.getContext()));
        adapter = new ClueDynamicAdapter();
        mRvBusiness.setAdapter(adapter);
    }

    private void initEvent() {
        // The lambda's first parameter hides the field of the same name, so the item is read
        // through this.adapter.
        adapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            CustomerClueDynamic.ClueSale item = this.adapter.getItem(position);
            if (view.getId() == R.id.mTvDescription) {
                // The detail screen is opened only when Launcher.check() passes. Otherwise the tap
                // does nothing.
                if (Launcher.check()) {
                    // 跳转到销售线索详情
                    Launcher.navigation(ClueSalesDetailsLauncher.class)
                            .startActivity(getContext(), item.getId());
                }
            }
        });
    }

    /**
     * isTop hides the connector above the first time marker. INVISIBLE rather than GONE keeps its
     * space, so the row's alignment does not shift. The whole list is replaced on each call.
     */
    public void setData(boolean isTop, List<CustomerClueDynamic.ClueSale> data) {
        findViewById(R.id.mViewTimeUp).setVisibility(isTop ? INVISIBLE : VISIBLE);
        adapter.setList((Collection<CustomerClueDynamic.ClueSale>) data);
    }

    /**
     * Inner (non-static) class, so each instance is tied to its enclosing view.
     */
    public final class ClueDynamicAdapter extends BaseQuickAdapter<CustomerClueDynamic.ClueSale, BaseViewHolder> {

        public ClueDynamicAdapter() {
            super(R.layout.biz_customer_item_clue_dynamic_clue_sale);
            // Registering the title view is what makes the child-click listener from initEvent
            // fire for it.
            addChildClickViewIds(R.id.mTvDescription);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CustomerClueDynamic.ClueSale item) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(String.format("%s  %s", item.getCustomerName(), item.getTelPhone()));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.format(item.getCreateTime(), DateUtils.DATE_FORMAT));
            // Only the row at layout position 0 gets the text4 colour for its time; every other
            // row gets text3. For example, a list of three items shows text4, text3, text3.
            if (holder.getLayoutPosition() == 0) {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
            } else {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
            }
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setText(item.getTitle());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_07c_blue));
        }
    }
}
