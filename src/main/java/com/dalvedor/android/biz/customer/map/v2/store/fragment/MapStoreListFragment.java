/*
 * Shows a vertical list of map points and dials a point's cellphone when its number is tapped.
 * initView builds the RecyclerView and its adapter, initEvent attaches the click listener to that
 * adapter, and setData replaces the rows. Both of those read the adapter field, so initView has to
 * run before them.
 */
package com.dalvedor.android.biz.customer.map.v2.store.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.store.adapter.MapStoreListAdapter;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;

import java.util.Collection;
import java.util.List;

public final class MapStoreListFragment extends BizFragment {

    /**
     * Stays null until initView creates it.
     */
    public MapStoreListAdapter mAdMapstorListAdapter;

    public final MapStoreListAdapter getMAdMapstorListAdapter() {
        return this.mAdMapstorListAdapter;
    }

    public final void setMAdMapstorListAdapter(MapStoreListAdapter adapter) {
        this.mAdMapstorListAdapter = adapter;

    }

    public int getLayoutId() {
        return R.layout.biz_customer_fragment_map_store_list;
    }

    /**
     * Nothing is loaded here; rows come only through setData.
     */
    public void initData() {

    }

    public void initEvent() {
        // Clicking an entry calls the store's contact cellphone
        this.getMAdMapstorListAdapter().setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, i) -> {
            // Position i indexes the adapter's current data, so the number dialed belongs to the
            // tapped row.
            String cellphone = ((MapPoint) getMAdMapstorListAdapter().getData().get(i)).getCellphone();
            AppUtils.callPhone(this.getMContext(), cellphone);
            return;

        });
    }

    public void initView(Bundle bundle, View view) {
        View rootView = this.getView();
        // The list is looked up on the fragment's root view, which is null until the view has been
        // created.
        RecyclerView recyclerView = (rootView == null) ? null : (RecyclerView) rootView.findViewById(R.id.mRvMapStoreList);

        // A LinearLayoutManager with default settings stacks the rows vertically, one per map
        // point.
        recyclerView.setLayoutManager( (RecyclerView.LayoutManager)(new LinearLayoutManager(this.getMContext())));
        this.setMAdMapstorListAdapter(new MapStoreListAdapter());
        recyclerView.setAdapter((RecyclerView.Adapter)this.getMAdMapstorListAdapter());
    }

    public final void setData(List<MapPoint> list) {
        // The current rows are cleared before the new list is handed to the adapter, so only the
        // passed points show. An empty list leaves the list blank.
        this.getMAdMapstorListAdapter().getData().clear();
        this.getMAdMapstorListAdapter().setList((Collection)list);
    }
}
