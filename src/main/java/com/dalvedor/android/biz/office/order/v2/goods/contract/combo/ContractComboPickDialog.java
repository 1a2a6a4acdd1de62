/*
 * Shows a dialog listing contract combos in a vertical list, each row drawn by
 * ContractComboSelectAdapter. Tapping a row passes that combo's ID, title and number to the
 * registered callback, marks it as the only selected combo and closes the dialog. selectCombo lets
 * a caller mark a combo as selected by ID. Both it and the click handler change the select flags
 * on the adapter's own combo list and then redraw the rows.
 */
package com.dalvedor.android.biz.office.order.v2.goods.contract.combo;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class ContractComboPickDialog extends BaseGoodsDialog{
    private ContractComboSelectAdapter comboAdapter;
    private Function3<? super Integer, ? super String, ? super Integer, Unit> comboSelectedListener;

    public ContractComboPickDialog(Context context, List<ContractCombo> contractCombos) {
        super(context);
        // initView must run before bindEvents, because bindEvents uses comboAdapter, which
        // initView creates.
        initView();
        bindEvents();
        // The combos arrive ready in the constructor, so the loading indicator is hidden at once.
        comboAdapter.setNewInstance(contractCombos);
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    private void initView(){
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_contract_combo_select, null));

        RecyclerView comboList = findViewById(R.id.mRvContractCombo);
        comboList.setLayoutManager(new LinearLayoutManager(comboList.getContext()));

        comboAdapter = new ContractComboSelectAdapter();
        comboList.setAdapter(comboAdapter);

        AppCompatTextView tvTitle = findViewById(R.id.mTvTitle);
        tvTitle.setText("选择套餐");

    }

    private void bindEvents(){
        ContractComboPickDialog dialog = this;
        ((AppCompatImageButton)findViewById(R.id.mIbBack)).setOnClickListener(view -> {
           dialog.dismiss();
        });

        comboAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContractCombo combo = comboAdapter.getItem(position);
            // The listener is optional; without one, the tap still updates the selection and
            // closes the dialog.
            if (null != comboSelectedListener) {
                comboSelectedListener.invoke(
                        combo.getContractComboID(),
                        combo.getTitle(),
                        combo.getNumber()
                );
            }

            // 修改选中状态
            for (ContractCombo contractCombo : comboAdapter.getData()) {
                contractCombo.setSelect(false);
            }
            // Every flag is cleared before the tapped combo is set, so at most one combo stays
            // selected.
            combo.setSelect(true);
            // The whole list is refreshed because the row that was selected before also needs its
            // colour changed.
            comboAdapter.notifyDataSetChanged();

            // 退出
            dialog.dismiss();
        });
    }

    public final void selectCombo(int comboId) {
        for (ContractCombo contractCombo : comboAdapter.getData()) {
            // For example, with combo IDs 3 and 5 and comboId 5, only the second combo becomes
            // selected. An ID that is not in the list clears every selection.
            contractCombo.setSelect(contractCombo.getContractComboID() == comboId);
        }
        comboAdapter.notifyDataSetChanged();
    }

    public final void setOnComboSelectedListener(Function3<? super Integer, ? super String, ? super Integer, Unit> listener) {
        // Replaces any earlier listener; passing null turns the callback off.
        this.comboSelectedListener = listener;
    }
}
