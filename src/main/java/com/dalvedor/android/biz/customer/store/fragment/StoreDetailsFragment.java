/*
 * Concrete store details fragment whose refresh, called on back click, does nothing.
 */
package com.dalvedor.android.biz.customer.store.fragment;

public class StoreDetailsFragment extends AbstractStoreDetailsFragment {

    @Override
    public void refresh() {}

}
