package com.dalvedor.android.biz.business.service.initdata.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dalvedor.android.biz.business.service.initdata.model.DalvedorUserBusinessInfo;
import com.dalvedor.android.biz.business.service.initdata.remote.InitDataRepository;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ImplicitCallRecordsDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 生成业务人员的业务信息并上传
 */
@kotlin.Metadata(
        k = 1,
        mv = {1, 5, 1},
        d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00010\f2\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\r",
        d2 = {"Lcom/dalvedor/android/biz/business/service/initdata/helper/DalvedorUserInfoUpdateHelper;", "", "()V", "getContactCount", "", "context", "Landroid/content/Context;", "getExtraData", "", "getDalvedorUserBusinessInfo", "Lcom/dalvedor/android/biz/business/service/initdata/model/DalvedorUserBusinessInfo;", "getUpdateDalvedorUserInfoObservable", "Lio/reactivex/Observable;", "module-base_release"},
        xi = 48
)
public final class DalvedorUserInfoUpdater {
    public static final DalvedorUserInfoUpdater INSTANCE;

    /**
     * 上传业务人员信息
     */
    public final Observable<Object> getUpdateObservable(Context context) {
        Observable<Object> observable = Observable.<DalvedorUserBusinessInfo>create(emitter -> emitBusinessInfo(context, emitter))
                .flatMap(info -> uploadBusinessInfo(context, info));
        return observable;
    }

    /**
     * 发出当前的业务信息后结束
     */
    private static final void emitBusinessInfo(Context context, ObservableEmitter<DalvedorUserBusinessInfo> emitter) {
        emitter.onNext(INSTANCE.buildBusinessInfo(context));
        emitter.onComplete();
    }

    /**
     * 把业务信息作为设备信息上传
     */
    private static final ObservableSource<Object> uploadBusinessInfo(Context context, DalvedorUserBusinessInfo dalvedorUserBusinessInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("contactCount", dalvedorUserBusinessInfo.getContactCount());
        String customJson = JsonUtils.toJson3(dalvedorUserBusinessInfo);
        params.put("customJson", customJson);
        return InitDataRepository.getInstance(context).uploadDeviceInfo(params);
    }

    /**
     * 封装业务信息
     */
    private final DalvedorUserBusinessInfo buildBusinessInfo(Context context) {
        int contactCount = countContacts(context);
        String lastSyncCallTime = AppSettings.getCallRecordsTimeLastTime();
        if (!TextUtils.isEmpty(lastSyncCallTime)) {
            lastSyncCallTime = DateUtils.formatMillis(Long.parseLong(lastSyncCallTime));
        }
        DalvedorUserBusinessInfo it = new DalvedorUserBusinessInfo();
        it.setContactCount(contactCount);
        it.setLastSyncCallTime(lastSyncCallTime);
        it.setLastLoginTime(AppSettings.getStartupTime());
        it.setDalvedorPermission(PermissionCache.INSTANCE.toString());
        it.setVersionName(AppUtils.getVersionName(context));
        it.setVersionCode(AppUtils.getVersionCode(context));
        it.setOsModel(Build.VERSION.RELEASE);
        it.setBrand(Build.BRAND);
        it.setModel(Build.MODEL);
        it.setPatchVersion(0);
        it.setExtra(this.buildExtraData(context));
        return it;
    }

    /**
     * 统计联系人数量
     */
    private final int countContacts(Context context) {
        if (!PermissionCache.INSTANCE.isBusinessDepartment2()) {
            return 0;
        }
        int contactCount = 0;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/contacts");
            ContentResolver resolver =context.getContentResolver();
            Cursor cursor =resolver.query(uri, new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                contactCount = cursor.getCount();
                cursor.close();
                return contactCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactCount;
    }

    /**
     * 统计业务额外信息
     */
    private final String buildExtraData(Context context) {
        List list =  DaoManager.getInstance().getDaoSession().getImplicitCallRecordsDao().queryBuilder().where(ImplicitCallRecordsDao.Properties.DalvedorUserID.eq(UserCache.getUserID(context)), new WhereCondition[0]).orderDesc(new Property[]{ImplicitCallRecordsDao.Properties.CreateTime}).list();
        return "隐号通话记录数量：" + (!list.isEmpty() ? "" + list.size() + "（最后一条" + list.get(0) + "）" : "0") + "；数据修复版本：" + AppSettings.INSTANCE.getDataFixVersion() + "；安装时间：" + AppSettings.getInstallTime() + "；";
    }

    static {
        DalvedorUserInfoUpdater instance = new DalvedorUserInfoUpdater();
        INSTANCE = instance;
    }

    private DalvedorUserInfoUpdater() {
    }
}
