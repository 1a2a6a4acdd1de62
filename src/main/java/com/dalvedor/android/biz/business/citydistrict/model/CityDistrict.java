package com.dalvedor.android.biz.business.citydistrict.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.model.Cities;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u00012\u00020\u0002B\u0017\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/model/CityDistrict;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "city", "Lcom/dalvedor/android/biz/model/Cities;", "district", "Lcom/dalvedor/android/biz/business/citydistrict/district/model/District;", "(Lcom/dalvedor/android/biz/model/Cities;Lcom/dalvedor/android/biz/business/citydistrict/district/model/District;)V", "getCity", "()Lcom/dalvedor/android/biz/model/Cities;", "setCity", "(Lcom/dalvedor/android/biz/model/Cities;)V", "getDistrict", "()Lcom/dalvedor/android/biz/business/citydistrict/district/model/District;", "setDistrict", "(Lcom/dalvedor/android/biz/business/citydistrict/district/model/District;)V", "module-base_release"}, xi = 48)
public final class CityDistrict extends Model implements Serializable {
    private Cities city;
    private District district;

    public final Cities getCity() {
        return this.city;
    }

    public final void setCity(Cities city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final District getDistrict() {
        return this.district;
    }

    public final void setDistrict(District district) {
        this.district = district;
    }

    public CityDistrict(Cities city, District district) {
        super();
        Intrinsics.checkNotNullParameter(city, "city");
        this.city = city;
        this.district = district;
    }
}
