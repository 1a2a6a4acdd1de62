/*
 * Singleton holder for one routine that saves a call record to the local greenDAO database. Before
 * each insert it trims the stored history once it reaches 100 rows, keeping the newest 90, and
 * then adds the new record stamped with the current time.
 */
package com.dalvedor.android.biz.office.call.common;

import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.greendao.ImplicitCallRecordsDao;
import com.dalvedor.android.biz.model.ImplicitCallRecords;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    private Constants() {
    }

    public final void saveCallRecords(int dalvedorUserID,String workPhone,String implicitPhone,String customerPhone ){
        // A null phone argument throws a NullPointerException here, before the database is
        // touched.
        Intrinsics.checkNotNullParameter(workPhone,"workPhone");
        Intrinsics.checkNotNullParameter(implicitPhone,"implicitPhone");
        Intrinsics.checkNotNullParameter(customerPhone,"customerPhone");

        // Sorted newest first by CreateTime, so the rows from index 90 onward are the oldest.
        List< ImplicitCallRecords> list = DaoManager.getInstance().getDaoSession().getImplicitCallRecordsDao().queryBuilder().orderDesc(ImplicitCallRecordsDao.Properties.CreateTime).list();
        //超过100条时只保留前90条
        if (list.size() >= 100) {
            // For example, 100 stored rows lose indices 90 to 99 and the insert brings the total
            // to 91; at 95 rows nothing is deleted and the total becomes 96.
            for (int i = 90,len=list.size(); i < len; i++) {

                // Each old row is deleted with its own call.
                DaoManager.getInstance().getDaoSession().getImplicitCallRecordsDao().delete(list.get(i));
            }
        }
        ImplicitCallRecords record = new ImplicitCallRecords();
        record.setDalvedorUserID(dalvedorUserID);
        record.setWorkPhone(workPhone);
        record.setImplicitPhone(implicitPhone);
        record.setCustomerPhone(customerPhone);
        record.setCreateTime(DateUtils.getCurrentDateTime());
        DaoManager.getInstance().getDaoSession().insert(record);

    }
}
