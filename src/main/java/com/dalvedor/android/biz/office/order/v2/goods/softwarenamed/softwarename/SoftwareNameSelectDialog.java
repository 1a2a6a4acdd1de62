/*
 * Shows a dialog listing software names in a vertical list. Tapping an entry passes its ID and
 * title to the registered callback, marks only that entry as selected, and closes the dialog. The
 * list data is set once in the constructor, after the layout and click handlers are built, and the
 * loading view is hidden at that point. setSelectedSoftwareNameID can pre-mark an entry by ID, for
 * example before the dialog is shown.
 */
package com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.softwarename;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.List;

/**
 * @description 软件名称选择弹窗
 */
public final class SoftwareNameSelectDialog extends BaseGoodsDialog {
    /**
     * Callback that receives the tapped entry's ID and title. It may stay null, and taps still
     * update the selection and dismiss the dialog.
     */
    private Function2<? super Integer, ? super String, Unit> mListener;
    private SoftwareNameSelectAdapter mSoftwareNameSelect;

    public SoftwareNameSelectDialog(Context context, List<SoftwareName> softwareNames) {
        super(context);
        // initView must run before initEvent and before setNewInstance, because both use the
        // adapter that initView creates.
        initView();
        initEvent();
        mSoftwareNameSelect.setNewInstance(softwareNames);
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_software_name_select, null));
        RecyclerView rvContractCombo = findViewById(R.id.mRvContractCombo);
        rvContractCombo.setLayoutManager(new LinearLayoutManager(rvContractCombo.getContext()));
        mSoftwareNameSelect = new SoftwareNameSelectAdapter();
        rvContractCombo.setAdapter(mSoftwareNameSelect);
    }

    private void initEvent() {
        ((AppCompatImageButton) findViewById(R.id.mIbBack)).setOnClickListener(v -> dismiss());
        mSoftwareNameSelect.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            SoftwareName model = mSoftwareNameSelect.getItem(position);
            if (mListener != null) {
                // The callback runs before the selection flags change, so the list it could
                // inspect still holds the previous selection.
                mListener.invoke(model.getSoftwareNameID(), model.getTitle());
            }
            // All flags are cleared first and then the tapped one is set, so afterwards exactly
            // one entry is selected, even if several were marked before.
            Iterator<SoftwareName> iterator = mSoftwareNameSelect.getData().iterator();
            while (iterator.hasNext()) {
                iterator.next().setSelect(false);
            }
            model.setSelect(true);
            mSoftwareNameSelect.notifyDataSetChanged();
            dismiss();
        });
    }

    /**
     * Sets the flag on each entry whose ID equals the argument and clears it on the rest. If no ID
     * matches, every entry ends up unselected; if the ID appears twice, both entries are marked.
     */
    public final void setSelectedSoftwareNameID(int softwareNameID) {
        for (SoftwareName model : mSoftwareNameSelect.getData()) {
            model.setSelect(model.getSoftwareNameID() == softwareNameID);
        }
        mSoftwareNameSelect.notifyDataSetChanged();
    }

    public final void setOnComboSelectedListener(Function2<? super Integer, ? super String, Unit> listener) {
        mListener = listener;
    }
}
