// Stands in for Baidu Map SDK's ReverseGeoCodeResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the point looked up and
// its address, parcelable so that screens can hand it on.
package com.baidu.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Lacks the POI list and business circle that the Baidu SDK's result also reports, and its parcel
 * holds only the fields below.
 */
public class ReverseGeoCodeResult extends SearchResult implements Parcelable {
    private LatLng location;
    private String address;
    private AddressComponent addressDetail = new AddressComponent();

    public ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /**
     * Holds five parts; the Baidu SDK's AddressComponent also has the province and adcode, among
     * others, which nothing here fills.
     */
    public static class AddressComponent {
        public String countryName;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error.ordinal());
        dest.writeInt(location == null ? 0 : 1);
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
        dest.writeString(address);
        dest.writeString(addressDetail.countryName);
        dest.writeString(addressDetail.city);
        dest.writeString(addressDetail.district);
        dest.writeString(addressDetail.street);
        dest.writeString(addressDetail.streetNumber);
    }

    public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel in) {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            result.error = ERRORNO.values()[in.readInt()];
            if (in.readInt() == 1) {
                result.location = new LatLng(in.readDouble(), in.readDouble());
            }
            result.address = in.readString();
            result.addressDetail.countryName = in.readString();
            result.addressDetail.city = in.readString();
            result.addressDetail.district = in.readString();
            result.addressDetail.street = in.readString();
            result.addressDetail.streetNumber = in.readString();
            return result;
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {
            return new ReverseGeoCodeResult[size];
        }
    };
}
