/*
 * Lists audio recordings from the local recording directory, keeps only those eligible for the
 * current customer or store visit, uploads them and records the result in the local
 * TrainingRecordings table. setExtraData must run first, because every other method reads the
 * context fields it sets. A typical flow runs getRecordingFile, then getAssociatedData to build a
 * warning about earlier associations, then uploadRecordingFile, then submitTrainingRecord or
 * submitStoreTrainingRecord with the returned URLs, then saveTrainingRecordings with that result.
 * The local database decides both which files are listed and which already count as uploaded.
 */
package com.dalvedor.android.biz.customer.recordingfile.model;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.dalvedor.android.biz.common.TrainingRecordingHelper;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.uploadfile.ProgressRequestBody;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadProgressListener;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.FileOpenUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.customer.api.model.RecordingFile;
import com.dalvedor.android.biz.customer.recordingfile.api.RecordingFileApiService;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.TrainingRecordingsDao;
import com.dalvedor.android.biz.model.TrainingRecordings;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Model half of the recording-file MVP screen, which builds Rx observables over local files, the
 * greenDAO session and the upload API.
 */
public final class RecordingFileModelImpl extends DalvedorMvpModel implements IRecordingFileModel {
    /**
     * Sent as the new owner key in both submit payloads and stored on each saved
     * TrainingRecordings row; defaults to empty until setExtraData runs.
     */
    private String pkCompany;
    private String company;
    private String pkRealCompanyStore;
    /**
     * Visit time compared by date only against each file's creation time when filtering for a
     * store visit.
     */
    private String createTimeCompanyStoreVisit;
    /**
     * JSON list of recordings already chosen for the visit, parsed in filterRecordingFile to
     * exclude them.
     */
    private String selectedJson;
    /**
     * Chooses the filtering branch, is matched in the association query and is written to saved
     * rows.
     */
    private int recordType;
    private int dalvedorUserID;
    /**
     * Player supplied by the caller and used only to read durations; it is reset for each file and
     * never released here.
     */
    private MediaPlayer mPlayer;

    public static final Companion Companion = new Companion(null);
    private static final String TAG = "RecordingFile";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public RecordingFileModelImpl() {
        pkCompany = "";
        company = "";
    }

    @Override
    public void setExtraData(String pkCompany, String company, String pkRealCompanyStore, String createTimeCompanyStoreVisit, int recordType, String selectedJson, int dalvedorUserID, MediaPlayer mPlayer) {
        RecordingFileModelImpl recordingFileModelImpl = this;
        recordingFileModelImpl.pkCompany = pkCompany;
        recordingFileModelImpl.company = company;
        recordingFileModelImpl.pkRealCompanyStore = pkRealCompanyStore;
        recordingFileModelImpl.createTimeCompanyStoreVisit = createTimeCompanyStoreVisit;
        recordingFileModelImpl.recordType = recordType;
        recordingFileModelImpl.selectedJson = selectedJson;
        recordingFileModelImpl.dalvedorUserID = dalvedorUserID;
        recordingFileModelImpl.mPlayer = mPlayer;
    }

    @Override
    public Observable<List<RecordingFile>> getRecordingFile() {
        // The scan and the database filtering run lazily inside create, on whatever scheduler the
        // subscriber chooses, and emit a single list.
        Observable<List<RecordingFile>> observable = Observable.create(emitter -> {
            List<RecordingFile> filteredList = getRecordingFileByLocalFile();
            emitter.onNext(filterRecordingFile(filteredList));
            emitter.onComplete();
        });
        return observable;
    }

    @Override
    public Observable<String> getAssociatedData(List<RecordingFile> list) {
        StringBuilder sbTips = new StringBuilder();
        for (RecordingFile recordingFile : list) {
            // A row matches on the record type and on either the same path or the same creation
            // time, so a moved file with an unchanged time still matches.
            List<TrainingRecordings> recordingsList = DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().queryBuilder()
                    .where(TrainingRecordingsDao.Properties.RecordType.eq((Object) recordType), new WhereCondition[0])
                    .whereOr(TrainingRecordingsDao.Properties.AbsolutePath.eq((Object) recordingFile.getAbsolutePath()),
                            TrainingRecordingsDao.Properties.CreateTime.eq((Object) recordingFile.getCreateTime()), new WhereCondition[0])
                    .list();
            if (recordingsList.size() <= 0) continue;
            // Only the first matching row supplies the company name and key, even when several
            // rows match.
            sbTips.append("\u5f55\u97f3" + recordingFile.getName() + "\u4e0e" + recordingsList.get(0).getCompany() + "\uff0c");
            String pkCompany = recordingsList.get(0).getPkCompany();
            recordingFile.setPkCompanyAssociated(pkCompany);
        }
        // The closing sentence is added only when at least one segment exists, so callers can
        // treat an empty string as nothing to confirm.
        if (sbTips.length() > 0) {
            sbTips.append("\u5df2\u7ecf\u8fdb\u884c\u8fc7\u5173\u8054\uff1b\u662f\u5426\u53d6\u6d88\u5173\u8054\uff0c\u5c06\u5f55\u97f3\u4e0e\u672c\u5ba2\u6237\u91cd\u65b0\u8fdb\u884c\u5173\u8054\u3002");
        }
        Observable<String> observable = Observable.just(sbTips.toString());
        return observable;
    }

    @Override
    public Observable<String> uploadRecordingFile(List<RecordingFile> list, final UploadProgressListener uploadListener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int i = 0;
        int partCount = 0;
        for (RecordingFile recordingFile : list) {
            // the part number counts every file, including missing ones
            i++;
            File file = new File(recordingFile.getAbsolutePath());
            if (!file.exists()) continue;
            RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));
            builder.addFormDataPart("file" + i, file.getName(), body);
            partCount++;
        }
        // When every path is missing, an error observable is returned and no request is made.
        if (partCount == 0) {
            return Observable.error(new IllegalStateException("\u5f55\u97f3\u6587\u4ef6\u4e0d\u5b58\u5728"));
        }
        final ProgressRequestBody progressBody = new ProgressRequestBody((RequestBody) builder.build(), uploadListener);
        return RecordingFileApiService.Companion.getInstance(BizApplication.Companion.getContext()).uploadTrainingRecord((RequestBody) progressBody);
    }

    @Override
    public Observable<Object> submitTrainingRecord(String urls, List<RecordingFile> list) {
        if (TextUtils.isEmpty((CharSequence) urls)) {
            Observable<Object> observable = Observable.just((Object) (-1));
            return observable;
        }
        // Kotlin split keeps empty pieces, so "a,b," yields three elements and fails the size
        // check for two files.
        List<String> arrUrls = StringsKt.split((CharSequence) urls, new String[]{","}, false, 0);
        if (!arrUrls.isEmpty() && arrUrls.size() == list.size()) {
            List<Map<String, Object>> jsonList = new ArrayList<>();
            int i = 0;
            for (RecordingFile recordingFile : list) {
                Map<String, Object> map = new LinkedHashMap<>();
                // Holds the key set by getAssociatedData, or the empty string set in
                // getRecordingFileByLocalFile when no earlier association was found.
                map.put("OldPKCompany", recordingFile.getPkCompanyAssociated());
                map.put("NewPKCompany", pkCompany);
                map.put("DalvedorUserID", dalvedorUserID);
                // Relies on the URLs coming back in the same order as the files in the list.
                map.put("RecordUrl", arrUrls.get(i));
                map.put("RecordTime", recordingFile.getCreateTime());
                map.put("RecordSeconds", recordingFile.getDuration());
                jsonList.add(map);
                i++;
            }
            return RecordingFileApiService.Companion.getInstance(BizApplication.Companion.getContext()).submitTrainingRecord(jsonList);
        }
        Observable<Object> observable = Observable.just((Object) (-1));
        return observable;
    }

    @Override
    public Observable<Object> submitStoreTrainingRecord(String urls, List<RecordingFile> list) {
        if (TextUtils.isEmpty((CharSequence) urls)) {
            Observable<Object> observable = Observable.just((Object) (-1));
            return observable;
        }
        List<String> arrUrls = StringsKt.split((CharSequence) urls, new String[]{","}, false, 0);
        if (!arrUrls.isEmpty() && arrUrls.size() == list.size()) {
            List<Map<String, Object>> jsonList = new ArrayList<>();
            int i = 0;
            for (RecordingFile recordingFile : list) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("OldPKRealCompanyStoreVisit", recordingFile.getPkCompanyAssociated());
                map.put("NewPKRealCompanyStoreVisit", pkCompany);
                map.put("PKRealCompanyStore", pkRealCompanyStore != null ? pkRealCompanyStore : "");
                map.put("DalvedorUserID", dalvedorUserID);
                map.put("RecordUrl", arrUrls.get(i));
                map.put("RecordTime", recordingFile.getCreateTime());
                map.put("RecordSeconds", recordingFile.getDuration());
                jsonList.add(map);
                i++;
            }
            return RecordingFileApiService.Companion.getInstance(BizApplication.Companion.getContext()).submitStoreTrainingRecord(jsonList);
        }
        Observable<Object> observable = Observable.just((Object) (-1));
        return observable;
    }

    @Override
    public boolean saveTrainingRecordings(Object result, List<RecordingFile> list) {
        // Only an Integer equal to -1 counts as a failure, so any other server result, including
        // null, leads to saving.
        if (result instanceof Integer && Intrinsics.areEqual(result, (Object) (-1))) {
            return false;
        }
        for (RecordingFile recordingFile : list) {
            List<TrainingRecordings> oldDatasList = DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().queryBuilder()
                    .where(TrainingRecordingsDao.Properties.AbsolutePath.eq((Object) recordingFile.getAbsolutePath()), new WhereCondition[0])
                    .list();
            // Only the first row with the same path is deleted before the new row is inserted.
            if (oldDatasList.size() > 0) {
                DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().deleteByKey(oldDatasList.get(0).getId());
            }
            TrainingRecordings trainingRecording = new TrainingRecordings();
            trainingRecording.setPkCompany(pkCompany);
            trainingRecording.setCompany(company);
            trainingRecording.setAbsolutePath(recordingFile.getAbsolutePath());
            trainingRecording.setCreateTime(recordingFile.getCreateTime());
            // The upload time is stamped when the row is saved locally, not when the server
            // received the file.
            trainingRecording.setUploadTime(DateUtils.getCurrentDateTime());
            trainingRecording.setRecordType(recordType);
            DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().insert(trainingRecording);
        }
        return true;
    }

    private List<RecordingFile> getRecordingFileByLocalFile() {
        // Returns an empty list when the directory is missing, is not a directory or cannot be
        // listed; otherwise returns files with known audio extensions, newest first.
        List<RecordingFile> recordingList = new ArrayList<>();
        File recordDirectory = TrainingRecordingHelper.INSTANCE.getRecordDirectory();
        if (recordDirectory != null && recordDirectory.exists() && recordDirectory.isDirectory() && recordDirectory.listFiles() != null) {
            File[] files = recordDirectory.listFiles();
            for (File file : files) {
                if (!file.isFile()) continue;
                // The extension check is case-sensitive because ignoreCase is false, so a name
                // ending in ".MP3" is skipped.
                if (!(StringsKt.endsWith(file.getName(), ".mp3", false)
                        || StringsKt.endsWith(file.getName(), ".m4a", false)
                        || StringsKt.endsWith(file.getName(), ".wav", false)
                        || StringsKt.endsWith(file.getName(), ".aac", false)
                        || StringsKt.endsWith(file.getName(), ".amr", false))) continue;
                // Ref holders let the listener body assign duration and time that the enclosing
                // loop then reads.
                Ref.IntRef duration = new Ref.IntRef();
                Ref.ObjectRef<String> createTime = new Ref.ObjectRef<>();
                // Fallback creation time when no player was supplied, or when preparing the file
                // throws.
                createTime.element = DateUtils.formatMillis(file.lastModified());
                if (this.mPlayer != null) {
                    try {
                        Ref.BooleanRef loadingRecordTime = new Ref.BooleanRef();
                        this.mPlayer.reset();
                        this.mPlayer.setDataSource(file.getAbsolutePath());
                        this.mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                // Gives the same values as the direct read after prepare, in case
                                // the listener fires.
                                duration.element = mPlayer.getDuration() / 1000;
                                long lastModified = file.lastModified();
                                // the file was last modified when recording ended
                                createTime.element = DateUtils.formatMillis(lastModified - mPlayer.getDuration());
                                loadingRecordTime.element = true;
                            }
                        });
                        this.mPlayer.prepare();
                        // prepare() is synchronous, so the duration can be read here directly
                        Log.i(TAG, "\u83b7\u53d6\u5f55\u97f3\u65f6\u957f\u4e2d...");
                        duration.element = this.mPlayer.getDuration() / 1000;
                        // The file is taken to have been last modified when recording ended, so
                        // with a 65400 ms duration the creation time is lastModified minus 65400
                        // ms, and the duration shown is 65 seconds.
                        createTime.element = DateUtils.formatMillis(file.lastModified() - this.mPlayer.getDuration());
                    } catch (Exception e) {
                        // A file the player cannot prepare keeps -1 seconds and the lastModified
                        // time.
                        duration.element = -1;
                    }
                }
                // Integer division turns a clip under one second into 0, so a non-empty file
                // reports 1 second; an empty file keeps 0 and a failed one keeps -1.
                if (duration.element == 0 && file.length() > 0L) {
                    duration.element = 1;
                }
                String size = FileOpenUtils.formatFileSize(file.length());
                String name = file.getName();
                int seconds = duration.element;
                String time = createTime.element;
                String absolutePath = file.getAbsolutePath();
                // Each file starts unmarked with an empty associated key, which later steps in
                // this class fill in.
                recordingList.add(new RecordingFile(name, seconds, size, time, absolutePath, false, "", false));
            }
            if (recordingList.size() > 1) {
                CollectionsKt.sortWith(recordingList, new CreateTimeComparator());
            }
        }
        return recordingList;
    }

    private List<RecordingFile> filterRecordingFile(List<RecordingFile> list) {
        // Removes files that already have a matching database row, then marks the rest with their
        // upload status.
        List<RecordingFile> filterList = new ArrayList<>();
        // With record type 1, only rows of record type 2 exclude a file, and no visit-date or
        // selection check applies.
        if (recordType == 1) {
            List<TrainingRecordings> oldTrainingRecordList = DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().queryBuilder()
                    .where(TrainingRecordingsDao.Properties.RecordType.eq((Object) 2), new WhereCondition[0])
                    .list();
            for (RecordingFile recordingFile : list) {
                boolean isAssociated = false;
                for (TrainingRecordings oldRecording : oldTrainingRecordList) {
                    // A row matches on equal creation time or equal absolute path, the same rule
                    // that isUploadFile uses.
                    if (Intrinsics.areEqual((Object) recordingFile.getCreateTime(), (Object) oldRecording.getCreateTime())
                            || Intrinsics.areEqual((Object) recordingFile.getAbsolutePath(), (Object) oldRecording.getAbsolutePath())) {
                        isAssociated = true;
                        break;
                    }
                }
                if (isAssociated) continue;
                recordingFile.setUpload(isUploadFile(recordingFile));
                filterList.add(recordingFile);
            }
        } else {
            List<StoreVisitDetails.TrainingRecording> selectedList = null;
            // Parse failures are only printed and leave the selection null, so filtering continues
            // as if nothing were selected.
            if (!TextUtils.isEmpty((CharSequence) selectedJson)) {
                try {
                    Type type = new SelectedRecordingsTypeToken().getType();
                    selectedList = (List<StoreVisitDetails.TrainingRecording>) JsonUtils.fromJson2(selectedJson, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // In this branch rows of every record type exclude a file.
            List<TrainingRecordings> oldTrainingRecordList = DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().queryBuilder().list();
            for (RecordingFile recordingFile : list) {
                boolean isAssociated = false;
                for (TrainingRecordings oldRecording : oldTrainingRecordList) {
                    if (Intrinsics.areEqual((Object) recordingFile.getCreateTime(), (Object) oldRecording.getCreateTime())
                            || Intrinsics.areEqual((Object) recordingFile.getAbsolutePath(), (Object) oldRecording.getAbsolutePath())) {
                        isAssociated = true;
                        break;
                    }
                }
                if (isAssociated) continue;
                // A visit time of 2024-03-05 10:00 keeps a file created 2024-03-05 18:30, because
                // only the date-formatted strings are compared; an empty visit time drops every
                // file.
                boolean isVisitRecord = !TextUtils.isEmpty((CharSequence) createTimeCompanyStoreVisit)
                        && Intrinsics.areEqual((Object) DateUtils.formatTime(recordingFile.getCreateTime(), DateUtils.DATE_PATTERN),
                        (Object) DateUtils.formatTime(createTimeCompanyStoreVisit, DateUtils.DATE_PATTERN));
                boolean isSelectRecord = false;
                if (selectedList != null && !selectedList.isEmpty()) {
                    for (StoreVisitDetails.TrainingRecording selected : selectedList) {
                        if (!Intrinsics.areEqual((Object) recordingFile.getCreateTime(), (Object) selected.getRecordTime())) continue;
                        isSelectRecord = true;
                        break;
                    }
                }
                // A file is kept only when its date matches the visit and its exact creation time
                // is not already in the selection.
                if (isSelectRecord || !isVisitRecord) continue;
                recordingFile.setUpload(isUploadFile(recordingFile));
                filterList.add(recordingFile);
            }
        }
        return filterList;
    }

    /**
     * Counts rows of any record type that match by path or creation time, so a file counts as
     * uploaded when either one matches.
     */
    private boolean isUploadFile(RecordingFile recordingFile) {
        return DaoManager.getInstance().getDaoSession().getTrainingRecordingsDao().queryBuilder()
                .whereOr(TrainingRecordingsDao.Properties.AbsolutePath.eq((Object) recordingFile.getAbsolutePath()),
                        TrainingRecordingsDao.Properties.CreateTime.eq((Object) recordingFile.getCreateTime()), new WhereCondition[0])
                .count() > 0L;
    }

    /**
     * Orders recordings newest first by comparing the second argument's time with the first's.
     */
    private static final class CreateTimeComparator
    implements Comparator<RecordingFile> {
        CreateTimeComparator() {
        }

        @Override
        public int compare(RecordingFile recordingFile, RecordingFile recordingFile2) {
            // Compares the parsed creation times, so files with equal times keep their scanned
            // order under the stable sort.
            return Intrinsics.compare((long) DateUtils.toMillis(recordingFile2.getCreateTime()), (long) DateUtils.toMillis(recordingFile.getCreateTime()));
        }
    }

    private static final class SelectedRecordingsTypeToken
    extends TypeToken<List<? extends StoreVisitDetails.TrainingRecording>> {
        SelectedRecordingsTypeToken() {
        }
    }
}
