/*
 * Runs the initial data load as a fixed chain of steps, each an observable that emits its progress
 * percentage when done. The steps are: local user data, bundled SQL tables, a daily software list,
 * incremental user and contact data, then an optional write to the phone address book. concatArray
 * subscribes to the steps one after another, so a later step sees state left by an earlier one,
 * such as the contact list field. On the main thread, results go to the listener; reaching 100
 * also runs the data init singletons and saves the sync timestamps.
 */
package com.dalvedor.android.biz.business.service.initdata;

import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
import com.dalvedor.android.biz.business.service.initdata.model.DalvedorUser;
import com.dalvedor.android.biz.business.service.initdata.remote.InitDataRepository;
import com.dalvedor.android.biz.business.service.initdata.sync.ContactsWriter;
import com.dalvedor.android.biz.business.service.initdata.sync.DalvedorUserInfoUpdater;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.datainit.ImportantDataInit;
import com.dalvedor.android.biz.common.datainit.UnimportantDataInit;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.PinyinUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DbUtils;

public class InitDataWorker {

    private final Context context;
    private final InitDataListener listener;
    private List<Contacts> contactList;
    private final User user;
    private CompositeDisposable disposables;

    InitDataWorker(Context context, InitDataListener listener) {
        this.context = context;
        this.listener = listener;
        this.user = UserCache.getUser(context);
        this.disposables = new CompositeDisposable();
    }

    public void start() {
        // Clearing first disposes any run still in progress, so calling start again replaces the
        // chain rather than running two at once.
        disposables.clear();
        startSync();
    }

    private Observable<Integer> emitProgress(int progress) {
        // Emits exactly one value (5 from startSync), so the listener sees early progress before
        // any real work starts.
        return Observable.create(emitter -> {
            emitter.onNext(progress);
            emitter.onComplete();
        }).map(values -> progress)
                .subscribeOn(Schedulers.io());
    }

    private Observable<Integer> loadLocalData(int progress) {
        // Each item the updater emits is replaced by this step's progress value, and the updater's
        // own result is discarded.
        return DalvedorUserInfoUpdater.INSTANCE.getUpdateObservable(context)
                .map(it -> progress)
                .subscribeOn(Schedulers.io());
    }

    private Observable<Integer> loadLocalDataAsync(int progress) {
        return Observable.<Integer>create(emitter -> {
            // 内置 SQL 数据版本低于 9 时重新导入
            if (9 > AppSettings.getAssetsFileSqlVersion()) {
                // The tables the scripts fill are emptied first, so a reimport replaces their rows
                // rather than adding to them.
                DaoManager.getInstance().getDaoSession().getCitiesDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getProvincesDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getDalvedorProductsDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().deleteAll();
                try {
                    DbUtils.executeSqlScript(context,
                            DaoManager.getInstance().getDaoMaster().getDatabase(), "city_sql.txt");
                    DbUtils.executeSqlScript(context,
                            DaoManager.getInstance().getDaoMaster().getDatabase(), "dalvedor_product_sql.txt");
                    // The version is stored only after both scripts succeed, so a failed import is
                    // tried again on the next run.
                    AppSettings.setAssetsFileSqlVersion(9);
                    emitter.onNext(progress);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException fails this step and, through concatArray, the whole chain;
                    // the failure reaches the listener's onError.
                    emitter.onError(e);
                }
            } else {
                emitter.onNext(progress);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private Observable<Integer> syncSoftWares(int progress) {
        //软件
        String lastSoftTime = AppSettings.getSoftwareLastTime();
        // These reads and the date check run when startSync builds the chain, not when this step
        // subscribes.
        String now = DateUtils.getCurrentTime(DateUtils.DATE_FORMAT);

        //每日获取软件数据
        if (TextUtils.isEmpty(lastSoftTime) || !DateUtils.formatDate(lastSoftTime, DateUtils.DATE_FORMAT).equals(now)) {
            // A fetch happens only when no time is stored or when the stored time, formatted with
            // DATE_FORMAT, differs from now in that format; a time stored earlier today gives
            // equal strings and skips the fetch.
            List<Class> classList = new ArrayList<>(1);
            classList.add(SoftWares.class); //软件
            return InitDataRepository.getInstance(context).getRealSoftwareClasses(lastSoftTime, classList)
                    .subscribeOn(Schedulers.io())
                    .map(data -> saveSoftWares(classList, progress, data));
        }
        // A skipped fetch still emits this step's progress so the chain moves on.
        return Observable.just(progress);
    }

    private static Integer saveSoftWares(List classList, int progress, Map data) throws Exception {
        // The map is keyed by the requested class. The table is replaced only when a non-empty
        // list comes back, so an empty or missing result keeps the existing rows.
        if (data.size() > 0) {
            List<SoftWares> response = (List) data.get(classList.get(0));
            if (response != null && response.size() > 0) {
                DaoManager.getInstance().getDaoSession().getSoftWaresDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getSoftWaresDao().insertOrReplaceInTx(response);
            }
        }
        return progress;
    }

    private Observable<Integer> syncUser(int progress) {
        // Read when the chain is built; it keeps the previous run's value until a run reaches 100.
        String lastTime = AppSettings.getContactLastTime();

        return InitDataRepository.getInstance(context)
                .getDalvedorUser(user.getDalvedorUserID(), lastTime)
                .subscribeOn(Schedulers.io())
                .map(data -> this.applyUser(progress, data));
    }

    private Integer applyUser(int progress, DalvedorUser data) throws Exception {
        saveUserData(data);

        return progress;
    }

    private void saveUserData(DalvedorUser data) {
        // The fetched users stay in contactList for persistContacts, which runs after this step.
        if ((contactList = data.userList) != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                Contacts contact = contactList.get(i);
                // The result of getPinYin is stored as the contact's pinyin and the result of
                // getFirstPinYin as its abbreviation.
                final PinyinUtils.StringPinYin pinYin = PinyinUtils.toPinYin(contact.getDalvedorUserName());
                final String pinYinAbbr = pinYin.getPinYin();
                final String firstName = pinYin.getFirstPinYin();

                contact.setContactPinyin(pinYinAbbr);
                contact.setContactPinyinAbbr(firstName);
            }

            // Contacts, their settings and organizations are upserted, so an incremental fetch
            // merges with rows saved earlier.
            DaoManager.getInstance().getDaoSession().getContactsDao().insertOrReplaceInTx(contactList); //保存联系人
        }
        if (data.settingList != null && data.settingList.size() > 0) {
            DaoManager.getInstance().getDaoSession().getContactSettingDao().insertOrReplaceInTx(data.settingList); //保存联系人设置
        }
        //保存部门
        if (data.organizationUserList != null && data.organizationUserList.size() > 0) {
            // Department membership is replaced wholesale instead, but only when the fetch returns
            // some; an empty list leaves the old rows in place.
            DaoManager.getInstance().getDaoSession().getDalvedorUserOrganizationDao().deleteAll();
            DaoManager.getInstance().getDaoSession().getDalvedorUserOrganizationDao().insertInTx(data.organizationUserList);
        }
        if (data.organizationList != null && data.organizationList.size() > 0) {
            DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().insertOrReplaceInTx(data.organizationList);
        }
    }

    private Observable<Integer> persistContacts(int progress) {
        return Observable.<Integer>create(emitter -> {
            // The phone address book is written only when the user agreed and the user step
            // returned contacts. The progress value is emitted in either case.
            if (AppSettings.isAddressBookSyncEnabled()
                    && contactList != null && contactList.size() > 0) {
                ContactsWriter.create().syncContacts(context, contactList);
            }
            emitter.onNext(progress);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private void startSync() {
        // Any failing step ends the chain, so later steps do not run and the timestamps are not
        // updated.
        disposables.add(Observable.concatArray(
                emitProgress(5),
                loadLocalData(10),
                loadLocalDataAsync(30),
                syncSoftWares(40),
                syncUser(70),
                persistContacts(100))
                .map(InitDataWorker::onStepFinished)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Integer>() {
                    @Override
                    public void onStart() {
                        // The handler's onStart is routed to the listener's onSuccess, which the
                        // activity uses to reset its view.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onSuccess(Integer progress) {
                        if (progress == 100) {
                            // Timestamps are saved only on full completion, so an interrupted run
                            // fetches again from the old times on the next run.
                            String now = DateUtils.getCurrentDateTime();
                            AppSettings.setSoftwareLastTime(now);
                            AppSettings.setContactLastTime(now);
                        }

                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }));
    }

    /**
     * Runs in map before observeOn, so it runs off the main thread and before the listener sees
     * 100.
     */
    private static Integer onStepFinished(Integer progress) throws Exception {
        if (progress == 100) {
            ImportantDataInit.INSTANCE.init();
            UnimportantDataInit.INSTANCE.init();
        }
        return progress;
    }

    public void stop() {
        // Disposing the chain stops further callbacks from reaching the listener after the service
        // is destroyed.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }
}
