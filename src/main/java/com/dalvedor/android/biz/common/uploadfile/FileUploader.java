package com.dalvedor.android.biz.common.uploadfile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.ResponseFastDFS;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.uploadfile.listener.CmsUploadCallback;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.CMSFile;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Uploads local files one after another, each as the multipart part "file": to the FastDFS file
 * service, which answers with the file's name and path, or to the CMS, which answers with its URL.
 * The callbacks run on the main thread; the first failure ends the upload.
 */
public final class FileUploader extends ResponseAdapter {
    /** The upload addresses, as DynamicTimeoutInterceptor gives them a longer timeout. */
    static final String FASTDFS_UPLOAD_URL = DalvedorClient.BASE_API_STA_SERVICE_URL + "/FastDFS/UploadAccessoryFile";
    static final String CMS_UPLOAD_URL = DalvedorClient.BASE_API_CMS_URL + "api/upload/uploadFile";

    private static FileUploader instance;
    private final Api api;

    interface Api {
        @Multipart
        @POST
        Observable<ResponseFastDFS<FastDFS>> uploadToFastDfs(@Url String url, @Part MultipartBody.Part file);

        @Multipart
        @POST
        Observable<Response<CMSFile>> uploadToCms(@Url String url, @Part("folder") RequestBody folder, @Part MultipartBody.Part file);
    }

    private FileUploader() {
        api = DalvedorClient.getInstance(BizApplication.Companion.getContext(), DalvedorClient.BASE_API_STA_SERVICE_URL)
                .getClient().create(Api.class);
    }

    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public void upload(List<String> paths, UploadCallback callback) {
        upload(paths, false, callback);
    }

    /**
     * Every caller passes false for the flag, and the code does not say what true asked for, so
     * both forms upload the files as they are.
     */
    public void upload(List<String> paths, boolean flag, UploadCallback callback) {
        callback.onStart();
        run(paths, path -> api.uploadToFastDfs(FASTDFS_UPLOAD_URL, part(path)).flatMap(this::toObservable).map(file -> {
            file.setLocalPath(path);
            return file;
        }), callback::onProgress, callback::onSuccess, callback::onFailure);
    }

    /**
     * Uploads to the CMS into the named folder.
     */
    public void uploadToCms(List<String> paths, String folder, CmsUploadCallback callback) {
        callback.onStart();
        RequestBody folderPart = RequestBody.create(MediaType.parse("text/plain"), folder);
        run(paths, path -> api.uploadToCms(CMS_UPLOAD_URL, folderPart, part(path)).flatMap(this::toObservable).map(file -> {
            file.setLocalPath(path);
            return file;
        }), callback::onProgress, callback::onSuccess, callback::onFailure);
    }

    /**
     * The file behind a shared content or file URI: a file URI's own file, otherwise a copy in the
     * cache directory under the content's display name; null when it cannot be read.
     */
    public File resolveFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File file = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private static MultipartBody.Part part(String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private static <T> void run(List<String> paths, Function<String, Observable<T>> uploadOne,
                                BiConsumer<Integer, Integer> progress, Consumer<List<T>> success, Consumer<Exception> failure) {
        List<T> done = new ArrayList<>();
        Observable.fromIterable(paths)
                .concatMap(uploadOne)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    done.add(file);
                    progress.accept(done.size(), paths.size());
                }, error -> failure.accept(error instanceof Exception ? (Exception) error : new Exception(error)),
                        () -> success.accept(done));
    }
}
