/*
 * Runs a bottom dialog with three tabs for picking a province, then a city, then a district. On
 * each show, the address JSON is loaded and parsed on an IO thread, and the province list is
 * shown. Clicking a province fills the shared city list, and clicking a city fills the district
 * list. Clicking a district passes all six names and keys to the listener and closes the dialog.
 * Keys set beforehand with setDisplayAddressSelected are replayed as programmatic clicks once the
 * data arrives. The same three list instances are cleared and refilled in place, and passed to the
 * selector view.
 */
package com.dalvedor.android.biz.business.addressselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.addressselector.common.AddressJsonLoader;
import com.dalvedor.android.biz.business.addressselector.interf.AddressSelectListener;
import com.dalvedor.android.biz.business.addressselector.interf.OnItemClickListener;
import com.dalvedor.android.biz.business.addressselector.interf.OnTabSelectedListener;
import com.dalvedor.android.biz.business.addressselector.model.Address;
import com.dalvedor.android.biz.business.addressselector.widget.AddressSelector;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  Description: 地址选择器
 */
public final class AddressSelectorDialog extends BaseDialog {
    /**
     * The lists hold the rows for tabs 0, 1 and 2. Both tab switches and item clicks hand these
     * same instances to the selector.
     */
    private final AddressSelector addressSelector;
    private final List<Address> addressList;
    private final List<Address.City> cityList;
    private final List<Address.City.District> districtList;
    /**
     * These hold the choice so far. A new province click does not reset the city or district
     * values, so they keep earlier picks until they are overwritten.
     */
    private String province;
    private String pkProvince;
    private String city;
    private String pkCity;
    private String district;
    private String pkDistrict;
    private AddressSelectListener addressSelectedListener;
    // true while the preselected address is being clicked programmatically
    private boolean isSimulationClick;
    /**
     * Keys to preselect. Empty strings mean there is no preselection.
     */
    private String pkProvinceSelected;
    private String pkCitySelected;
    private String pkDistrictSelected;

    /**
     * initView and initEvent run before the preselection keys are set. The listeners only read
     * those keys after show, so this order holds.
     */
    public AddressSelectorDialog(Context context) {
        super(context, 0.6F, 80);
        addressSelector = new AddressSelector(context);
        addressList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();
        province = "";
        pkProvince = "";
        city = "";
        pkCity = "";
        district = "";
        pkDistrict = "";
        initView();
        initEvent();
        pkProvinceSelected = "";
        pkCitySelected = "";
        pkDistrictSelected = "";
    }

    private void initView() {
        initWindow();
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
        }
        setContentView(addressSelector);
        // There are three tabs, with indices 0 province, 1 city and 2 district, and the listeners
        // below depend on that mapping.
        addressSelector.setTabCount(3);
    }

    private void initEvent() {
        addressSelector.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Switching tabs shows the list already cached for that level. Nothing is
                // reloaded, so a tab whose parent has not been picked shows an empty or earlier
                // list.
                int index = tab.getIndex();
                if (index == 0) {
                    addressSelector.setCities(addressList);
                } else if (index == 1) {
                    addressSelector.setCities(cityList);
                } else if (index == 2) {
                    addressSelector.setCities(districtList);
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }
        });
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AddressSelector selector, int position, int tabIndex) {
                // A position indexes the list of the clicked tab. A click on tab 0 replaces
                // cityList with that province's cities, and a click on tab 1 does the same for
                // districts.
                if (tabIndex == 0) {
                    cityList.clear();
                    cityList.addAll(addressList.get(position).getCityList());
                    addressSelector.setCities(cityList);
                    province = addressList.get(position).getProvince();
                    pkProvince = addressList.get(position).getPKProvince();
                } else if (tabIndex == 1) {
                    districtList.clear();
                    districtList.addAll(cityList.get(position).getDistrictList());
                    addressSelector.setCities(districtList);
                    city = cityList.get(position).getCity();
                    pkCity = cityList.get(position).getPKCity();
                } else if (tabIndex == 2) {
                    district = districtList.get(position).getDistrict();
                    pkDistrict = districtList.get(position).getPKDistrict();
                    if (addressSelectedListener != null) {
                        addressSelectedListener.onAddressSelected(province, pkProvince, city, pkCity,
                                district, pkDistrict);
                    }
                    // During the replay of a preselection, the listener still gets the result, but
                    // the dialog stays open.
                    if (!isSimulationClick) {
                        AddressSelectorDialog.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // Every show reloads and parses the JSON, replacing addressList.
        super.show();
        getAddressData();
    }

    private void getAddressData() {
        // subscribeOn applies upstream, so both the load and the parse in map run on the IO
        // thread. Only the handler runs on the main thread.
        Observable.<String>create(emitter -> {
            emitter.onNext(AddressJsonLoader.INSTANCE.load(getContext()));
            emitter.onComplete();
        }).map(json -> parseAddressList(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<List<Address>>() {
                    @Override
                    public void onSuccess(List<Address> data) {
                        addressList.clear();
                        addressList.addAll(data);
                        addressSelector.setCities(addressList);
                        // The preselection can only be replayed once the province list is in
                        // place, so it runs after the data arrives.
                        handleDisplayAddressSelected();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // If loading fails, a toast shows the error message and the dialog closes.
                        ToastUtils.show("获取数据失败：" + e.getMessage());
                        AddressSelectorDialog.this.dismiss();
                    }
                });
    }

    private static List<Address> parseAddressList(String json) {
        // A null or empty JSON string gives an empty list, so the selector then shows nothing.
        List<Address> list = TextUtils.isEmpty(json) ? new ArrayList<>()
                : JsonUtils.fromJson2(json, new TypeToken<List<Address>>() {}.getType());
        return list;
    }

    public final void setOnAddressSelectedListener(AddressSelectListener listener) {
        addressSelectedListener = listener;
    }

    public final void setDisplayAddressSelected(String pkProvinceSelected, String pkCitySelected,
            String pkDistrictSelected) {
        // The keys are stored only if all three are non-empty. Otherwise the earlier keys stay as
        // they are.
        if (!TextUtils.isEmpty(pkProvinceSelected) && !TextUtils.isEmpty(pkCitySelected)
                && !TextUtils.isEmpty(pkDistrictSelected)) {
            this.pkProvinceSelected = pkProvinceSelected;
            this.pkCitySelected = pkCitySelected;
            this.pkDistrictSelected = pkDistrictSelected;
        }
    }

    /** Clicks through province, city and district matching the preselected keys. */
    private void handleDisplayAddressSelected() {
        if (!TextUtils.isEmpty(pkProvinceSelected) && !TextUtils.isEmpty(pkCitySelected)
                && !TextUtils.isEmpty(pkDistrictSelected)) {
            // The flag is raised for the whole replay so that the district click does not dismiss
            // the dialog. It is cleared at the end.
            isSimulationClick = true;
            int provinceIndex = 0;
            for (Address address : addressList) {
                if (Objects.equals(address.getPKProvince(), pkProvinceSelected)) {
                    addressSelector.selectItem(address.getCityName(), provinceIndex);
                    break;
                }
                provinceIndex++;
            }
            // cityList is filled only by a click on tab 0, so this search finds a match only if
            // the province step above caused that click. The same holds for districtList and the
            // city step.
            int cityIndex = 0;
            for (Address.City cityItem : cityList) {
                if (Objects.equals(cityItem.getPKCity(), pkCitySelected)) {
                    addressSelector.selectItem(cityItem.getCityName(), cityIndex);
                    break;
                }
                cityIndex++;
            }
            int districtIndex = 0;
            for (Address.City.District districtItem : districtList) {
                if (Objects.equals(districtItem.getPKDistrict(), pkDistrictSelected)) {
                    addressSelector.selectItem(districtItem.getCityName(), districtIndex);
                    break;
                }
                districtIndex++;
            }
            isSimulationClick = false;
        }
    }
}
