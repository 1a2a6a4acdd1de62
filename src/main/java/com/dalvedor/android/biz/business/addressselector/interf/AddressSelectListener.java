package com.dalvedor.android.biz.business.addressselector.interf;

/**
 * Receives the address chosen in AddressSelectorDialog: names and keys of its province, city and
 * district.
 */
public interface AddressSelectListener {

    void onAddressSelected(String province, String pkProvince, String city, String pkCity,
            String district, String pkDistrict);
}
