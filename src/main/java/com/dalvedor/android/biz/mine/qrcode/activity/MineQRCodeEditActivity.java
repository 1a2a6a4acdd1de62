/*
 * Edits one of my QR codes or creates a new one. initData fills the form from the code passed in
 * the intent; tapping the image opens a one-image picker; the title bar's menu runs checkInfo.
 * checkInfo validates the form, then either uploads a newly picked image and saves with the
 * returned path, or saves directly with the existing URL. save picks the add or the update API by
 * whether a code was passed, and on success posts UpdateMineQrCodeEvent and finishes.
 */
package com.dalvedor.android.biz.mine.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.qrcode.api.CommonQRCodeApiService;
import com.dalvedor.android.biz.mine.qrcode.event.UpdateMineQrCodeEvent;
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Adds one of my QR codes, or edits it (the code given): title, guide text and the QR image, which
 * is uploaded on save; then the common QR codes screen reloads (UpdateMineQrCodeEvent).
 */
public final class MineQRCodeEditActivity extends BizActivity {
    public static final Companion Companion = new Companion();
    private static final String EXTRA_QR_CODE = "extraQRCode";
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 0x11;
    /**
     * The code being edited, or null when adding. save also uses it to choose between add and
     * update.
     */
    private CommonQRCode.CommonQRCodeModel qrCode;
    /**
     * The image path that will be saved: the existing one when editing, replaced by the upload
     * result once a new image is uploaded.
     */
    private String qrCodeUrl = "";
    /**
     * A picked local image that has not been uploaded yet. While it is non-empty, checkInfo
     * uploads it before saving.
     */
    private String localImagePath = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_mine_qr_code_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            checkInfo();
            return Unit.INSTANCE;
        });
        findViewById(R.id.mIvQRCode).setOnClickListener(v -> MatisseHelper.start(this, 1, REQUEST_CODE_CHOOSE_IMAGE));
    }

    @Override
    public void initData() {
        // A missing extra leaves qrCode null, which means a new code is being added.
        qrCode = (CommonQRCode.CommonQRCodeModel) getIntent().getSerializableExtra(EXTRA_QR_CODE);
        if (qrCode != null) {
            ((AppCompatEditText) findViewById(R.id.mEtTitle)).setText(qrCode.getTitle());
            ((AppCompatEditText) findViewById(R.id.mEtDescription)).setText(qrCode.getDescription());
            // A null URL becomes empty so that checkInfo's image check treats it as no image.
            qrCodeUrl = qrCode.getQrCodeUrl() == null ? "" : qrCode.getQrCodeUrl();
            GlideUtils.loadImage(mContext, findViewById(R.id.mIvQRCode), GlideUtils.resolveUrl(qrCodeUrl));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's own picker request with an OK result and data is handled. A cancelled
        // pick leaves the previous image and path in place.
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = MatisseHelper.obtainPaths(data);
            if (paths != null && !paths.isEmpty()) {
                // Only the first path is used, matching the one-image limit passed to the picker.
                localImagePath = paths.get(0);
                GlideUtils.loadImage(mContext, findViewById(R.id.mIvQRCode), localImagePath);
            }
        }
    }

    private void checkInfo() {
        String title = ((AppCompatEditText) findViewById(R.id.mEtTitle)).getText().toString().trim();
        String description = ((AppCompatEditText) findViewById(R.id.mEtDescription)).getText().toString().trim();
        // Checks run in this order: a title is required, then some image, either saved or newly
        // picked. The guide text may be empty.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入二维码标题");
        } else if (TextUtils.isEmpty(qrCodeUrl) && TextUtils.isEmpty(localImagePath)) {
            showToast("请选择二维码图片");
        } else if (!TextUtils.isEmpty(localImagePath)) {
            showLoading("上传二维码图片...");
            FileUploader.getInstance().upload(Collections.singletonList(localImagePath), new UploadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onSuccess(List<FastDFS> fastDFSList) {
                    // The first uploaded file's path becomes the URL. Clearing localImagePath
                    // means a retry after a failed save goes straight to save without uploading
                    // again.
                    qrCodeUrl = fastDFSList.get(0).getPath();
                    localImagePath = "";
                    save(title, description);
                }

                @Override
                public void onFailure(Exception e) {
                    // Dismisses the loading shown before the upload. On success, save dismisses it
                    // instead.
                    dismissLoading();
                    showToast("上传图片失败：" + e.getMessage());
                }
            });
        } else {
            showLoading("保存中...");
            save(title, description);
        }
    }

    private void save(String title, String description) {
        // An add sends ID 0 and copies the returned ID into the model before posting the event, so
        // listeners receive the stored ID. An update keeps the existing ID.
        boolean isAdd = qrCode == null;
        CommonQRCode.CommonQRCodeModel model = new CommonQRCode.CommonQRCodeModel(isAdd ? 0 : qrCode.getID(), title, description, qrCodeUrl);
        CommonQRCodeApiService service = CommonQRCodeApiService.Companion.getInstance(mContext);
        (isAdd ? service.uploadUserQRCode(model) : service.updateUserQRCode(model))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Integer>() {
                    @Override
                    public void onSuccess(Integer id) {
                        dismissLoading();
                        if (isAdd) {
                            model.setID(id);
                        }
                        showToast("保存成功");
                        EventBusUtils.post(new UpdateMineQrCodeEvent(model, isAdd));
                        finish();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Holds the intent factory, called as MineQRCodeEditActivity.Companion.createIntent.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * qrCode null adds a new one.
         */
        public Intent createIntent(Context context, CommonQRCode.CommonQRCodeModel qrCode) {
            // A null qrCode puts a null extra, which initData reads back as null and treats as an
            // add.
            return new Intent(context, MineQRCodeEditActivity.class).putExtra(EXTRA_QR_CODE, (Serializable) qrCode);
        }
    }
}
