/*
 * Shows a list of Options in a dialog anchored to the end edge, three quarters of the screen width
 * wide, with a side-slide window animation. Tapping a row makes it the only selected item, passes
 * its position to the Function2 listener set through setData, then dismisses the dialog. Only the
 * title's selected state shows an item's flag.
 */
package com.dalvedor.android.biz.widget.select.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * 说明: RIGHT OPTION DIALOG
 */
public final class OptionsRightDialog extends BaseDialog {

    private final View mView;
    private OptionsRightAdapter mAdOptions;
    /**
     * Invoked with the dialog and the tapped row position; its Unit result is not used.
     */
    private Function2<? super OptionsRightDialog, ? super Integer, Unit> mOnClickListener;

    public OptionsRightDialog(Context context) {
        super(context, 0.6f, Gravity.END);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.biz_dialog_options_right, null);
        this.mView = rootView;
        // 宽度为屏幕宽度的75%，高度铺满
        setSize((int) (ScreenUtils.getScreenWidth(mContext) * 0.75F), -1);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogWindowRightAnimation);
        }
        setContentView(mView);
        RecyclerView mRvOptions = this.mView.findViewById(R.id.mRvOptions);
        mRvOptions.setLayoutManager(new LinearLayoutManager(mContext));
        mAdOptions = new OptionsRightAdapter();
        mRvOptions.setAdapter(mAdOptions);
        mAdOptions.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            Options options = mAdOptions.getItem(position);
            // Clears every flag before setting the tapped one, so exactly one item stays selected;
            // the listener then runs before dismiss, while the dialog is still showing.
            for (Options item : mAdOptions.getData()) {
                item.setSelect(false);
            }
            options.setSelect(true);
            // Read into a local once so the null check and the call use the same reference.
            Function2<? super OptionsRightDialog, ? super Integer, Unit> listener = mOnClickListener;
            if (listener != null) {
                listener.invoke(OptionsRightDialog.this, position);
            }
            dismiss();
        });

    }

    public final void setData(List<? extends Options> items, Function2<? super OptionsRightDialog, ? super Integer, Unit> listener) {
        // Replaces any earlier listener before loading the list; with a null listener a tap still
        // selects the row and dismisses.
        this.mOnClickListener = listener;
        setData(items);
    }

    public final void setData(List<? extends Options> items) {
        mAdOptions.setList(items);
        int defaultSelectIndex = 0;
        // Scrolls to the first selected item, or to 0 when none is selected or the list is empty;
        // flags [false, false, true] scroll to 2.
        for (int k = 0, index = items.size() - 1; k <= index; ++k) {
            Options option = items.get(k);
            if (option.isSelect()) {
                defaultSelectIndex = k;
                break;
            }
        }
        ((RecyclerView) this.mView.findViewById(R.id.mRvOptions)).scrollToPosition(defaultSelectIndex);
    }

    private static final class OptionsRightAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
        public OptionsRightAdapter() {
            super(R.layout.biz_item_options_right);
        }

        @Override
        protected void convert(BaseViewHolder holder, Options item) {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.getView(R.id.tv_title).setSelected(item.isSelect());
        }

    }

    public interface OnClickListener {

        void onClick(OptionsRightDialog dialog, int which);
    }

}
