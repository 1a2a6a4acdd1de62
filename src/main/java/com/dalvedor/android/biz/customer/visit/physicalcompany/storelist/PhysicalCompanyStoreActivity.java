/*
 * Shows a titled list of physical company stores that arrive through the launching Intent.
 * Companion.createIntent packs the list and title as extras, and initData reads them back, fills
 * the adapter, and closes the screen if that fails. Tapping a row opens that store's details by
 * its key. Tapping the contact cellphone field opens a dialog listing every phone number of the
 * store's users and dials the one chosen.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PhysicalCompanyStoreActivity extends BizActivity
{
    /**
     * initData reads these extra keys back, so createIntent must use the same names for the title
     * and list to reach the screen.
     */
    private static final String EXTRA_TITLE = "extraTitle";
    private static final String EXTRA_COMPANY_STORE_LIST = "extraCompanyStoreList";

    /**
     * Holds createIntent; the private constructor keeps this instance the only one.
     */
    public static final Companion Companion = new Companion();

    /**
     * Created in initView and read by initEvent and initData, so initView must run before either
     * of them or they meet a null adapter.
     */
    private PhysicalCompanyStoreAdapter mAdPhysicalCompanyStore;

    @Override
    public int getLayoutId()
    {
        return R.layout.biz_customer_activity_physical_company_store;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view)
    {
        RecyclerView mRvPhysicalCompanyStore = findViewById(R.id.mRvPhysicalCompanyStore);
        mRvPhysicalCompanyStore.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdPhysicalCompanyStore = new PhysicalCompanyStoreAdapter();
        mRvPhysicalCompanyStore.setAdapter(mAdPhysicalCompanyStore);
    }

    @Override
    public void initEvent()
    {
        PhysicalCompanyStoreAdapter storeAdapter = mAdPhysicalCompanyStore;

        // Item click: open the store details
        storeAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) ->
        {
            // The clicked row's store; its key is all the details screen receives.
            PhysicalCompanyStore item = ((PhysicalCompanyStore) storeAdapter.getItem(position));
            startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(getMContext(), item.getPkRealCompanyStore()));

        });

        // Child click: pick a contact cellphone
        storeAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) ->
        {
            PhysicalCompanyStore item = ((PhysicalCompanyStore) storeAdapter.getItem(position));
            // The adapter registers only the contact cellphone view for child clicks, so that is
            // the one id acted on here.
            if (view.getId() == R.id.mTvContactCellphone)
                showStoreUserCellphoneDialog(item.getRealCompanyStoreUsers());
        });
    }

    @Override
    public void initData()
    {
        // A missing title extra gives null, which is passed straight to the title bar.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(title);

        try
        {
            Serializable companyStoreListString = getIntent().getSerializableExtra(EXTRA_COMPANY_STORE_LIST);
            // The cast is unchecked: element types are not verified here, only when items are
            // later read.
            List<PhysicalCompanyStore> companyStoreList = (List<PhysicalCompanyStore>) SerializableUtils.cast(companyStoreListString);

            mAdPhysicalCompanyStore.setList(companyStoreList);

        }
        catch (Exception e)
        {
            // Any failure while reading or casting the list ends the screen after a toast, rather
            // than leaving it showing an empty list.
            e.printStackTrace();
            showToast("数据错误");
            finish();
        }
    }

    /**
     * Flattens the store's users into one dialog entry per phone number and dials the number the
     * user picks.
     */
    private void showStoreUserCellphoneDialog(List<StoreUser> list)
    {
        List<StoreUserMultiCellphone> storeUserMultyCellphoneList = StoreUserMultiCellphone.Companion.storeUserConvertMultiCellphone(list);
        // The capacity is only a size hint; the list gets one option per phone number, so it can
        // grow past the user count.
        List<Options> optionList = new ArrayList<Options>(list.size());
        for (StoreUserMultiCellphone cellPhone : storeUserMultyCellphoneList)
        {
            for (String phone : cellPhone.getCellphoneList())
            {
                // Each label is the contact name, two spaces, then the number, so a contact with
                // two numbers yields two entries.
                String title = String.format("%s  %s", cellPhone.getContactor(), phone);
                optionList.add(new Options(title, phone));
            }
        }

        // Labels are copied in optionList order, so the dialog's which index points at the
        // matching option.
        String[] popupWindowItems = new String[optionList.size()];
        for (int i = 0, size = optionList.size(); i < size; i++)
            popupWindowItems[i] = optionList.get(i).getTitle();

        new AlertDialog.Builder(getMContext())
            .setTitle("请选择您要联系的客户")
            .setItems(popupWindowItems, (dialog, which) ->
            {
                // Dials the option's value, which is the bare number, not the label that includes
                // the name.
                String phoneNumber = optionList.get(which).getValues().toString();
                AppUtils.callPhone(getMContext(), phoneNumber);
            })
            .show();
    }


    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * The list is cast to Serializable, so callers must pass a Serializable implementation
         * such as ArrayList, or the cast throws.
         */
        public static Intent createIntent(Context context, List<PhysicalCompanyStore> companyStoreList, String title)
        {
            Intent intent = new Intent(context, PhysicalCompanyStoreActivity.class);
            intent.putExtra(EXTRA_COMPANY_STORE_LIST, (Serializable) companyStoreList);
            intent.putExtra(EXTRA_TITLE, title);
            return intent;
        }
    }
}
