/*
 * Looks up cities in the local Cities table and matches a city and district name pair against the
 * bundled address JSON. Every query filters on the isTest flag, which is fixed once at class load
 * from the HTTP test setting, so rows of the other mode are never returned. The keyword search
 * builds raw SQL by text substitution and ranks the matches. The name pair lookup uses a greenDAO
 * query and then walks the address tree to find a district.
 */
package com.dalvedor.android.biz.business.citydistrict.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dalvedor.android.biz.business.addressselector.common.AddressJsonLoader;
import com.dalvedor.android.biz.business.addressselector.model.Address;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.greendao.DaoMaster;
import com.dalvedor.android.biz.model.Cities;
import com.google.gson.reflect.TypeToken;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.query.WhereCondition;

public final class CitySelectorHelper {
    public static final CitySelectorHelper INSTANCE = new CitySelectorHelper();
    /**
     * This is 1 when HTTP test mode was on at class load, else 0, and it is compared with the
     * IsTest column in every query here.
     */
    private static final int isTest;

    private CitySelectorHelper() {}

    private String getCityByKeywordSql(String keyword) {
        // There are three ranked tiers: sort 1 for an exact match on name, pinyin or pinyin
        // abbreviation, sort 2 for a substring match, and sort 3 for rows whose value occurs
        // inside the keyword text. The outer DISTINCT drops the sort column, so a city caught by
        // several tiers is listed once.
        String sql ="WITH RECURSIVE T AS (\n" +
                "\t\tSELECT *, 1 AS sort\n" +
                "\t\tFROM Cities\n" +
                "\t\tWHERE IsTest = @isTest\n" +
                "\t\t\tAND (City = '@keyword'\n" +
                "\t\t\tOR CityPinyinAbbr = '@keyword'\n" +
                "\t\t\tOR CityPinyin = '@keyword')\n" +
                "\t\tUNION\n" +
                "\t\tSELECT *, 2 AS sort\n" +
                "\t\tFROM Cities\n" +
                "\t\tWHERE IsTest = @isTest\n" +
                "\t\t\tAND (City LIKE '%@keyword%'\n" +
                "\t\t\tOR CityPinyinAbbr LIKE '%@keyword%'\n" +
                "\t\t\tOR CityPinyin LIKE '%@keyword%')\n" +
                "\t\tUNION\n" +
                "\t\tSELECT *, 3 AS sort\n" +
                "\t\tFROM Cities\n" +
                "\t\tWHERE IsTest = @isTest\n" +
                "\t\t\tAND (INSTR('%@keyword', City)\n" +
                "\t\t\tOR INSTR('%@keyword', CityPinyinAbbr)\n" +
                "\t\t\tOR INSTR('%@keyword', CityPinyin))\n" +
                "\t    )\n" +
                "        SELECT DISTINCT City,CityID,CityPinyin,CityPinyinAbbr,PKCity,Domain,IsTest\n" +
                "        FROM T\n" +
                "        ORDER BY T.sort";
        // The keyword is placed inside quoted SQL literals, so single quotes are doubled
        sql = StringsKt.replace(sql, "@keyword", keyword.replace("'", "''"), false);
        // The value is substituted as 0 or 1, so with test mode off each tier reads IsTest = 0.
        sql = StringsKt.replace(sql, "@isTest", String.valueOf(isTest), false);
        return sql;
    }

    public final List<Cities> getCityListByKeyword(String keyword) {
        List cities = null;
        try {
            DaoMaster daoMaster = DaoManager.getInstance().getDaoMaster();
            // Building the SQL sits inside the try, so a null keyword, which makes keyword.replace
            // throw, ends in an empty list just as a query failure does.
            Cursor cursor = daoMaster.getDatabase().rawQuery(getCityByKeywordSql(keyword), null);
            try {
                // moveToFirst is false for zero rows, which leaves cities null, so an empty list
                // is returned.
                if(cursor != null && cursor.moveToFirst()) {
                    cities = (List) DbUtil.cursorToList(Cities.class,cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers always get a non-null list.
        return cities == null ? CollectionsKt.emptyList() : cities;
    }

    public final CityDistrict getCityDistrictByCityDistrictNameObservable(Context context, String cityName, String districtName) {
        Cities city;
        District district;
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(districtName)) {
            return null;
        }

        city = null;
        district = null;
        // Every occurrence of this character is removed before matching, so a name given with or
        // without it builds the same LIKE pattern.
        cityName = StringsKt.replace(cityName, "市", "", false);
        // This is a substring match: a short name matches every city that contains it, and the
        // first row returned is the one used.
        WhereCondition where = CitiesDao.Properties.city.like("%"+ cityName +"%");
        List<Cities> cityList = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder()
                .where(where, CitiesDao.Properties.isTest.eq(isTest)).list();

        if (!cityList.isEmpty()) {
            city = cityList.get(0);
            List<Address> addressList = (List<Address>) JsonUtils.fromJson2(AddressJsonLoader.INSTANCE.load(context)
                    , new TypeToken<List<? extends Address>>() {}.getType());
            Iterator<Address> addressIterator = addressList.iterator();

            addressLoop:
            while (addressIterator.hasNext()) {
                Address address = addressIterator.next();
                Iterator<Address.City> cityIterator = address.getCityList().iterator();
                while (cityIterator.hasNext()) {
                    Address.City dbCity = cityIterator.next();
                    // The database key is turned into text and compared with the address entry's
                    // key.
                    if (Objects.equals(dbCity.getPKCity(), city.getPKCity().toString())) {
                        Iterator<Address.City.District> districtIterator = dbCity.getDistrictList().iterator();
                        while (districtIterator.hasNext()) {
                            Address.City.District dbDistrict = districtIterator.next();
                            // The match is tried in both directions and is case-sensitive: a
                            // district is accepted if its JSON name contains the given name, or if
                            // the given name contains it.
                            if (StringsKt.contains((CharSequence) dbDistrict.getDistrict(), (CharSequence) districtName, false) || StringsKt.contains((CharSequence) districtName, (CharSequence) dbDistrict.getDistrict(), false)) {
                                district = new District();
                                district.setPKDistrict(dbDistrict.getPKDistrict());
                                district.setDistrict(dbDistrict.getDistrict());
                                break;
                            }
                        }
                        if (district != null) {
                            // This leaves all the loops at the first matching district; if the
                            // matching city entry has none, the search goes on through the
                            // remaining JSON entries.
                            break addressLoop;
                        }
                    }
                }
            }

        }
        // Returns null unless both a city row and a district were found.
        return (city == null || district == null) ? null : new CityDistrict(city, district);
    }
    
    static {
        // This runs once at class load, so changing the test setting later leaves isTest unchanged
        // in this process.
        isTest = HttpTestSetting.INSTANCE.getHttpTestEnabled() ? 1 : 0;
        
    }
}
