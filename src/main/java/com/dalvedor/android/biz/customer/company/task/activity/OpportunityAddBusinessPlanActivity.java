/*
 * Lets the user write a business plan for one opportunity, attach up to four images and submit
 * both. Images are picked after permission checks, compressed on an IO thread and appended to the
 * grid adapter on the main thread. On submit, the text and the opportunity id go into the shared
 * params map. Local image paths are uploaded first, and the returned name/path pairs become the
 * "files" entry. The API call then raises OpportunityChangedEvent and closes the screen on
 * success. The opportunity id arrives through the extra that createIntent writes and initData
 * reads.
 */
package com.dalvedor.android.biz.customer.company.task.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.event.OpportunityChangedEvent;
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityBusinessPlanFile;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.zibin.luban.Luban;

/**
 * 商机规划
 */
public final class OpportunityAddBusinessPlanActivity extends BizActivity {

    /**
     * Matched in onActivityResult so only results from the image picker started in pickImages are
     * handled.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 19;
    private static final String EXTRA_OPPORTUNITY_ID = "extraOpportunityId";
    private GridMediaSelectorAdapter mediaSelector;
    /**
     * Created lazily inside the compression map on the IO thread; each entry pairs a compressed
     * file's name with its absolute path, kept in insertion order.
     */
    private Set<OpportunityBusinessPlanFile> imageCacheSet;
    private int opportunityId;
    /**
     * One map is reused for every submit; each submit overwrites the same keys "opportunityID",
     * "businessPlan" and "files", so a repeated submit replaces earlier values rather than adding
     * to them.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_task_opportunity_log_add_business_plan;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("提交");
        RecyclerView mRvMedia = findViewById(R.id.mRvMedia);
        mRvMedia.setNestedScrollingEnabled(false);
        // Four columns together with a max count of four keep all attachments in a single row.
        mRvMedia.setLayoutManager(new GridLayoutManager(getMContext(), 4));
        mediaSelector = new GridMediaSelectorAdapter(getMContext(), () -> onAddMediaClick(this));
        mRvMedia.setAdapter(mediaSelector);
        mediaSelector.setMaxCount(4);
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            this.submit();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // Falls back to 0 when the screen was started without the extra, for example without
        // createIntent.
        this.opportunityId = getIntent().getIntExtra(EXTRA_OPPORTUNITY_ID, 0);
    }

    private static void onAddMediaClick(OpportunityAddBusinessPlanActivity parent) {
        parent.pickImages();
    }

    private final void pickImages() {
        // Camera permission is checked before storage permission, so only the first missing one is
        // reported per tap and the picker is not opened.
        if (getMContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.showToast("请开启相机权限");
        } else if (getMContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.showToast("请开启存储权限");
        } else {
            // The picker only offers the remaining slots: with one image already in the grid,
            // maxSelect is 4 - 1 = 3.
            int maxSelect = 4 - mediaSelector.getItems().size();
            MatisseHelper.start(this, maxSelect, REQUEST_CODE_CHOOSE_IMAGE);
        }
    }

    private final void submit() {
        params.put("opportunityID", opportunityId);
        params.put("businessPlan", String.valueOf(((AppCompatEditText) findViewById(R.id.mEtPlan)).getText()));
        uploadFile(params, mediaSelector.getItems());
    }

    private void uploadFile(Map<String, Object> params, final List<? extends MediaItem> imageList) {
        List<String> paths = new ArrayList<>();
        // Items whose path starts with "http" are treated as already remote and are skipped. With
        // two local files and one URL, only the two local paths are uploaded.
        for (MediaItem media : imageList) {
            // 去除网络图片
            if (!media.getPath().startsWith("http")) {
                paths.add(media.getPath());
            }
        }
        showLoading("提交中...");
        // When nothing local is left to upload, the uploader is bypassed and the request carries
        // an empty files list.
        if (imageList.isEmpty() || paths.isEmpty()) {
            params.put("files", new ArrayList<>());
            addBusinessPlan(params);
            return;
        }
        FileUploader.getInstance().upload(paths, new UploadCallback() {
            @Override
            public void onStart() {
                // The progress text starts at zero of the number of local paths, e.g. "0 / 3",
                // before onProgress reports real counts.
                updateLoading("上传文件：0 / " + paths.size());
            }

            @Override
            public void onProgress(int current, int total) {
                updateLoading("上传文件：" + current + " / " + total);
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                List<OpportunityBusinessPlanFile> files = new ArrayList<>();
                for (FastDFS fastFile : fastDFSList) {
                    // Each uploaded file becomes a name/path pair, in the order the uploader
                    // returns them.
                    OpportunityBusinessPlanFile fileUrl = new OpportunityBusinessPlanFile(fastFile.getName(), fastFile.getPath());
                    files.add(fileUrl);
                }
                params.put("files", files);
                addBusinessPlan(params);
            }

            @Override
            public void onFailure(Exception e) {
                // Upload failure stops the chain here: the loading view is dismissed and
                // addBusinessPlan is never called.
                dismissLoading();
                OpportunityAddBusinessPlanActivity.this.showToast("上传图片失败：" + e.getMessage());
            }
        });
    }

    private final void addBusinessPlan(Map<String, ? extends Object> params) {
        // The request runs on the IO scheduler and its callbacks run on the main thread. The
        // subscription is tied to DESTROY, so no toast, event or finish happens after the activity
        // is destroyed.
        TaskApiService.Companion.getInstance(getMContext()).addbusinessplan(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                // Loading is shown again here because this path is also reached directly from
                // uploadFile without an upload.
                OpportunityAddBusinessPlanActivity.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                showToast("添加成功");
                // The event is raised before finishing so the result is handled before the
                // screen closes.
                EventBusUtils.post(new OpportunityChangedEvent());
                OpportunityAddBusinessPlanActivity.this.finish();
            }

            @Override
            public void onFailure(ApiException e) {
                dismissLoading();
                OpportunityAddBusinessPlanActivity.this.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result intent is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
                List<String> list = MatisseHelper.obtainPaths(data);
                // An empty selection returns early, so no compression work is scheduled.
                if (list == null || list.size() == 0) {
                    return;
                }
                this.pictureCompress(list);
            }
        }
    }

    private void pictureCompress(final List<String> imageList) {
        String outputDir = AppDirectories.getImagesDir();
        // The whole path list is emitted as one item, so the batch is compressed sequentially
        // inside a single map call on the IO thread.
        Flowable.just((Object) imageList).observeOn(io.reactivex.schedulers.Schedulers.io()).map(list -> {
            List<SimpleMediaItem> compress = new ArrayList<>();
            for (String path : (List<String>) list) {
                // ignoreBy(500) tells Luban to leave images under 500 KB uncompressed. Only the
                // first returned file of each result is used.
                List<File> list1 = Luban.with(BizApplication.Companion.getContext()).load(path).ignoreBy(500).setTargetDir(outputDir).get();
                if (list1 != null && !list1.isEmpty()) {
                    // 拿取压缩后的结果
                    String absolutePath = list1.get(0).getAbsolutePath();
                    compress.add(new SimpleMediaItem(absolutePath));
                    if (imageCacheSet == null) {
                        imageCacheSet = new LinkedHashSet<>();
                    }
                    Set<OpportunityBusinessPlanFile> cacheSet = imageCacheSet;
                    String name = list1.get(0).getName();
                    String name2 = list1.get(0).getAbsolutePath();
                    OpportunityBusinessPlanFile item = new OpportunityBusinessPlanFile(name, name2);
                    cacheSet.add(item);
                }
            }
            return compress;
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).doOnError(throwable -> ToastUtils.show((CharSequence) "压缩图片出错")).subscribe(list -> {
            // Compressed items are appended on the main thread, after any images already in the
            // grid.
            mediaSelector.addItems(list);
        }, throwable -> {
            // Already shown to the user by doOnError.
        });
    }

    /**
     * Mirrors a Kotlin companion object; its createIntent stores the id under the same extra key
     * that initData reads.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int opportunityId) {
            Intent intent = new Intent(context, OpportunityAddBusinessPlanActivity.class);
            intent.putExtra(OpportunityAddBusinessPlanActivity.EXTRA_OPPORTUNITY_ID, opportunityId);
            return intent;
        }
    }

    public static final Companion Companion = new Companion();

    /** The intent, as Kotlin callers ask the class for it. */
    public static Intent createIntent(Context context, int opportunityId) {
        // Static entry point that delegates to the single Companion instance, so both call styles
        // build the same intent.
        return Companion.createIntent(context, opportunityId);
    }
}
