/*
 * Bottom dialog listing already selected company members so the user can untick and retick them
 * before confirming. setData must be called before any tap or count update, since both use
 * selectedList; it switches the adapter to openMemberSelect mode and shows the list. Ticking a
 * row's mIvSelect icon flips the user's select flag, removes the user from or appends the user to
 * that same list object, and then refreshes the count label and the row. Confirm only invokes the
 * no-argument callback, so the caller reads the result from the list it passed in.
 */
package com.dalvedor.android.biz.customer.company.contact.selectdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.company.contact.adapter.CompanyContactAdapter;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 选择中的企业成员dialog
 *
 */
public final class CompanyContactSelectDialog extends BaseDialog {

    private Function0<Unit> confirmListener;
    private CompanyContactAdapter contactAdapter;
    private final View contentView;
    /**
     * The caller's own list, edited in place by the toggles; it is null until setData.
     */
    private List<CompanyUser> selectedList;


    public CompanyContactSelectDialog(Context context) {
        super(context, 0.6f, Gravity.BOTTOM);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.biz_customer_dialog_company_contact_selected, null);;

        initWindow();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
        }
 
        setContentView(contentView);

        //选中的用户列表
        RecyclerView recyclerView = contentView.findViewById(R.id.mRvCompanyContact);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        contactAdapter = new CompanyContactAdapter();
        recyclerView.setAdapter(contactAdapter);
        // Deselected users stay in the adapter and are redrawn unticked, so they can be ticked
        // again; they are then appended to the end of selectedList.
        contactAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            CompanyUser item = contactAdapter.getItem(position);
            if (view.getId() == R.id.mIvSelect) {
                //切换选中状态
                if (item.isSelect()){
                    selectedList.remove(item);
                    item.setSelect(false);
                } else {
                    selectedList.add(item);
                    item.setSelect(true);
                }

                updateSelectedCount();
                contactAdapter.notifyItemChanged(position);
            }
        });

        //确定点击
        AppCompatTextView confirmView = contentView.findViewById(R.id.mTvConfirm);
        // With no listener set, a confirm tap does nothing; this handler never closes the dialog.
        confirmView.setOnClickListener(view -> {
            if (confirmListener != null) {
                confirmListener.invoke();
            }
        });



    }

    /**
     * 设置数据
     */
    public final void setData(List<CompanyUser> selectedList) {
        this.selectedList = selectedList;
        contactAdapter.setOpenMemberSelect(true);
        contactAdapter.setList((Collection<CompanyUser>) selectedList);

        updateSelectedCount();
    }

    /**
     * 确定点击回调
     */
    public final void setOnConfirmClickListener(Function0<Unit> listener) {
        confirmListener = listener;
    }

    /**
     * 更新选择数量
     */
    private final void updateSelectedCount() {
        AppCompatTextView selectedCountView = contentView.findViewById(R.id.mTvSelectedCount);
        // The count follows selectedList rather than the adapter rows: unticking one of 3 users
        // shows 2 while 3 rows remain.
        Object count = selectedList.size();
        String text = String.format("已选择：%d", Arrays.copyOf(new Object[]{count}, 1));
        selectedCountView.setText((CharSequence) text);
    }

}
