package com.dalvedor.android.biz.business.addressselector.model;

import com.dalvedor.android.biz.business.addressselector.widget.AddressSelector;

import java.util.List;

/**
 * 省市区（assets address.json）: a province with its cities, each with its districts.
 */
public class Address implements AddressSelector.CityInterface {
    private String province;
    private String PKProvince;
    private List<City> cityList;

    public String getProvince() {
        return province;
    }

    public String getPKProvince() {
        return PKProvince;
    }

    public List<City> getCityList() {
        return cityList;
    }

    @Override
    public String getCityName() {
        return province;
    }

    public static class City implements AddressSelector.CityInterface {
        private String city;
        private String PKCity;
        private List<District> districtList;

        public String getCity() {
            return city;
        }

        public String getPKCity() {
            return PKCity;
        }

        public List<District> getDistrictList() {
            return districtList;
        }

        @Override
        public String getCityName() {
            return city;
        }

        public static class District implements AddressSelector.CityInterface {
            private String district;
            private String PKDistrict;

            public String getDistrict() {
                return district;
            }

            public String getPKDistrict() {
                return PKDistrict;
            }

            @Override
            public String getCityName() {
                return district;
            }
        }
    }
}
