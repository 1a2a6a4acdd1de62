/*
 * Shows a titled, non-scrolling list of customer feedback entries for one clue's activity
 * timeline. The constructor inflates the layout and builds the list and adapter before it wires
 * the click handler. Each row shows the user, the phone, the time, the description and a status
 * label mapped from an integer code. Tapping a description opens the feedback detail screen for
 * that entry's feedback id, but only if the router check passes. setData replaces the rows and
 * sets the top connector's visibility.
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
import com.dalvedor.android.biz.today.api.router.CustomerFeedbackDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Collection;
import java.util.List;

/**
 * 线索动态 --- 客户反馈
 */
public final class ClueDynamicFeedbackView extends ConstraintLayout {

    /**
     * Assigned in initView. initEvent and setData use it, so it must be set before either of them
     * runs.
     */
    private ClueDynamicAdapter adapter;

    public ClueDynamicFeedbackView(Context context) {
        this(context, null);
    }

    public ClueDynamicFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClueDynamicFeedbackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating first makes the child views available to initView's findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_clue_dynamic_feedback, this);
        initView();
        // Runs after initView, because it adds its listener to the adapter that initView creates.
        initEvent();
    }

    private void initView() {
        ((AppCompatTextView)findViewById(R.id.mTvBusiness)).setText("客户反馈");
        RecyclerView mRvBusiness = findViewById(R.id.mRvBusiness);
        // Nested scrolling is turned off so that an enclosing scroll container moves this list
        // along with the rest of the page.
        mRvBusiness.setNestedScrollingEnabled(false);
        mRvBusiness.setLayoutManager(new LinearLayoutManager(mRvBusiness.getContext()));
        adapter = new ClueDynamicAdapter();
        mRvBusiness.setAdapter(adapter);
    }

    private void initEvent() {
        // The lambda parameter hides the adapter field, so the item lookup goes through
        // this.adapter explicitly.
        adapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            CustomerClueDynamic.Feedback item = this.adapter.getItem(position);
            if (view.getId() == R.id.mTvDescription) {
                // Navigation happens only if Launcher.check() returns true. Otherwise the tap has
                // no effect.
                if (Launcher.check()) {
                    // 跳转到反馈详情
                    Launcher.navigation(CustomerFeedbackDetailsLauncher.class)
                            .startActivity(getContext(), item.getFeedbackID());
                }
            }
        });
    }

    /**
     * When isTop is true, the connector is made INVISIBLE rather than GONE, so it still takes up
     * layout space. The adapter's list is replaced entirely on every call.
     */
    public void setData(boolean isTop, List<CustomerClueDynamic.Feedback> data) {
        findViewById(R.id.mViewTimeUp).setVisibility(isTop ? INVISIBLE : VISIBLE);
        adapter.setList((Collection<CustomerClueDynamic.Feedback>) data);
    }

    public final class ClueDynamicAdapter extends BaseQuickAdapter<CustomerClueDynamic.Feedback, BaseViewHolder> {

        public ClueDynamicAdapter() {
            super(R.layout.biz_customer_item_clue_dynamic_feedback);
            // Without this registration, taps on the description would not reach the child-click
            // listener set in initEvent.
            addChildClickViewIds(R.id.mTvDescription);
        }

        /**
         * Binds one row. Name and phone are joined with two spaces, so "A" and "123" show as "A
         * 123". Every row's description uses the same blue colour.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, CustomerClueDynamic.Feedback item) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(String.format("%s  %s", item.getUserName(), item.getCellphone()));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.format(item.getCreateTime(), DateUtils.DATE_FORMAT));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setText(item.getDescription());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDescription)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_07c_blue));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText(getStatusTextByStatus(item.getStatus()));
        }

        /**
         * Maps codes 0 to 5 to six fixed labels. Any other code, negative numbers included, gives
         * an empty string, so the status view shows blank text rather than failing.
         */
        private String getStatusTextByStatus(int status) {
            String statusText;
            switch (status) {
                case 0:
                    statusText = "待处理"; break;
                case 1:
                    statusText = "跟进中"; break;
                case 2:
                    statusText = "已解决"; break;
                case 3:
                    statusText = "已评价"; break;
                case 4:
                    statusText = "已评分"; break;
                case 5:
                    statusText = "无效"; break;
                default:
                    statusText = ""; break;
            }
            return statusText;
        }
    }
}
