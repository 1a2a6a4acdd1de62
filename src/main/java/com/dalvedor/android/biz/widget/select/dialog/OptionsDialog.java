/*
 * Shows a centered list of Options in single-select or multi-select mode and reports the chosen
 * items to an OnSelectionConfirmListener. Row clicks in the adapter write each item's select flag,
 * and confirmSelection gathers the flagged items into the shared selectedOptions list. In
 * single-select mode a tap confirms on its own, with the callback posted 300 ms later on the main
 * handler. In multi-select mode the OK button confirms, and maxCount caps how many rows can be
 * selected.
 */
package com.dalvedor.android.biz.widget.select.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:动态配置选择单选多选Dialog
 */
public class OptionsDialog extends BaseDialog {

    /**
     * Receives the dialog and the items whose select flag was set when confirmation ran; the list
     * is empty only when confirmWhenEmpty is set.
     */
    public interface OnSelectionConfirmListener {
        void onClick(OptionsDialog dialog, List<Options> selectedOptions);
    }

    private final View rootView;
    private RecyclerView recyclerView;
    private OptionsAdapter adapter;

    private OnSelectionConfirmListener listener;
    /**
     * Held as one instance so removeCallbacks can cancel a single-select notification that
     * confirmSelection has already posted.
     */
    private final Runnable notifyRunnable = this::notifyListener;
    /**
     * Created lazily and reused: each confirmation clears and refills this same list, so a
     * listener that keeps it sees its contents replaced on the next confirmation.
     */
    private List<Options> selectedOptions;

    // 是否支持多选
    private boolean multiSelect;
    // 多选支持最大数量
    private int maxCount;
    private boolean autoDismiss = true;
    private String maxCountTip;
    // 是否选择空的时候也能调用确认
    private boolean confirmWhenEmpty = false;
    private boolean readOnly = false;
    private int selectedCount = 0;

    public OptionsDialog(Context context) {
        super(context, 0.6f, Gravity.CENTER);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.biz_dialog_options, null);
        setContentView(rootView);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OptionsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }

    private void onCancelClick(View view) {
        // Drops any pending single-select notification, so a tap followed by Cancel within 300 ms
        // never reaches the listener.
        HandlerUtils.getMainHandler().removeCallbacks(notifyRunnable);
        dismiss();
    }

    private void onOkClick(View view) {
        confirmSelection();
    }

    public void setDataWithListener(List<Options> data, OnSelectionConfirmListener listener) {
        this.listener = listener;
        setData(data);
    }

    /**
     * Scrolls to the first item already flagged; with none flagged, or an empty list, it stays at
     * 0. Flags [false, true, true] scroll to 1.
     */
    public void setData(List<Options> data) {
        adapter.setList(data);
        int defaultSelectIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                defaultSelectIndex = i;
                break;
            }
        }
        recyclerView.scrollToPosition(defaultSelectIndex);
    }

    public void setMultiSelect(boolean multiSelect) {
        // With Integer.MAX_VALUE the cap in onItemClick never triggers.
        configureMultiSelect(multiSelect, Integer.MAX_VALUE, "");
    }

    /**
     * 配置多选
     */
    public void configureMultiSelect(boolean multiSelect, int maxCount, String maxCountTip) {
        this.multiSelect = multiSelect;
        this.maxCount = maxCount;
        this.maxCountTip = maxCountTip;
        // Only turns the OK/Cancel bar on; passing false leaves its visibility unchanged.
        if (multiSelect) {
            rootView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_ok_cancel_option).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 触发确认之后 Dialog是否自动dismiss; 默认为自动
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * 选择为空的时候是否调用确认, 默认不调用
     */
    public void setConfirmWhenEmpty(boolean confirmWhenEmpty) {
        this.confirmWhenEmpty = confirmWhenEmpty;
    }

    /**
     * 设定只读模式 (不能点击)
     */
    public void setReadOnly(boolean readOnly) {
        // Rows are disabled only when convert next binds them, since that is where this flag is
        // read.
        this.readOnly = readOnly;
        rootView.findViewById(R.id.view_divider).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_ok_cancel_option).setVisibility(View.GONE);
    }

    private void confirmSelection() {
        if (selectedOptions == null) {
            selectedOptions = new ArrayList<>();
        }
        selectedOptions.clear();
        for (Options option : adapter.getData()) {
            if (option.isSelect()) {
                selectedOptions.add(option);
            }
        }
        if (selectedOptions.size() > 0) {
            if (multiSelect) {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(this, selectedOptions);
                }
            } else {
                // Removing first keeps at most one pending notification: taps within 300 ms
                // restart the delay and notify once, with the latest selection.
                HandlerUtils.getMainHandler().removeCallbacks(notifyRunnable);
                HandlerUtils.getMainHandler().postDelayed(notifyRunnable, 300);
            }
        } else {
            // With nothing selected, the dialog either confirms with the empty list and dismisses
            // regardless of autoDismiss, or shows a toast and stays open.
            if (confirmWhenEmpty) {
                dismiss();
                if (listener != null) {
                    listener.onClick(this, selectedOptions);
                }
            } else {
                ToastUtils.show("您还没有选择了");
            }
        }
    }

    private void notifyListener() {
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(this, selectedOptions);
        }
    }

    private class OptionsAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

        public OptionsAdapter() {
            super(R.layout.biz_item_options);
        }

        @Override
        protected void convert(BaseViewHolder helper, Options item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.getView(R.id.tv_title).setSelected(item.isSelect());
            helper.getView(R.id.iv_select).setSelected(item.isSelect());
            // A disabled row does not deliver clicks from touch, which makes read-only mode
            // non-interactive.
            helper.itemView.setEnabled(!readOnly);
            helper.itemView.setOnClickListener(it -> onItemClick(item, it));
        }

        private void onItemClick(Options item, View view) {
            if (multiSelect) {
                // The flag is toggled first, then all flags are counted, and the toggle is undone
                // past the cap. With maxCount 2 and two rows on, tapping a third gives 3 > 2,
                // which shows the tip (or the default message with the number when the tip is
                // empty) and turns that row back off.
                item.setSelect(!item.isSelect());
                selectedCount = 0;
                for (Options options : adapter.getData()) {
                    if (options.isSelect()) {
                        selectedCount++;
                    }
                }
                if (selectedCount > maxCount) {
                    ToastUtils.show(TextUtils.isEmpty(maxCountTip) ? "最多可选择：" + maxCount : maxCountTip);
                    item.setSelect(false);
                }
            } else {
                // Clears every flag so exactly one row stays selected, then confirms at once
                // without the OK button.
                for (Options options : adapter.getData()) {
                    options.setSelect(false);
                }
                item.setSelect(true);
                confirmSelection();
            }
            notifyDataSetChanged();
        }
    }


}
