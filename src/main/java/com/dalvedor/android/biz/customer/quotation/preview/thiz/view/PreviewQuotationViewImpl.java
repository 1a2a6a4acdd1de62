/*
 * Shows a quotation preview, either built from quotation data in the layout or as a saved draft
 * image, and shares it through the Umeng share board. When the data layout is visible, a title-bar
 * menu tap captures it as a bitmap. createQuotationSheet then either shares the known imageUrl
 * directly, or saves the bitmap as a PNG, uploads it, stores the returned path in imageUrl and
 * shares that. The shared fields status, imageUrl, quotationBitmap and thumb link these steps:
 * share must run before a board click can send thumb, and setData or setDraftImage decides which
 * board buttons appear and what a WEIXIN click does.
 */
package com.dalvedor.android.biz.customer.quotation.preview.thiz.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.quotation.model.Quotation;
import com.dalvedor.android.biz.customer.quotation.model.ServiceDetail;
import com.dalvedor.android.biz.customer.quotation.preview.adapter.ServiceDetailListAdapter;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationEventListener;
import com.dalvedor.android.biz.customer.quotation.utils.PriceFormatter;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public final class PreviewQuotationViewImpl extends DalvedorMvpView<PreviewQuotationEventListener> implements PreviewQuotationView {
    private final Activity mActivity;
    private ServiceDetailListAdapter mAdServiceDetailTableList;
    /**
     * Set either by capturing the data layout in the menu handler or by the Glide load of a draft
     * image; used as the share thumbnail and as the source of the uploaded PNG.
     */
    private Bitmap quotationBitmap;
    private final ShareBoardlistener shareBoardListener;
    private final ShareListener shareListener;
    /**
     * Only set by setDraftImage; passed to onUpdateQuoteSheet when the WEIXIN button is tapped in
     * draft mode.
     */
    private int sheetId;
    // 0: quotation rendered from data, 1: draft image shown
    private int status;
    /**
     * Built by share(); stays null until share has run, and board clicks skip sharing while it is
     * null.
     */
    private UMImage thumb;
    /**
     * 0 for the save-draft button and 1 for the WEIXIN button in data mode; passed to the
     * presenter with imageUrl.
     */
    private int from;
    /**
     * An empty string means no uploaded or draft image yet; createQuotationSheet checks its length
     * to choose between sharing directly and uploading first.
     */
    private String imageUrl = "";

    /**
     * Turns share results into toasts; the start callback does nothing.
     */
    private class ShareListener implements UMShareListener {

        @Override // com.umeng.socialize.UMShareListener
        public void onCancel(SHARE_MEDIA platform) {
            PreviewQuotationViewImpl.this.showToast("分享取消");
        }

        @Override // com.umeng.socialize.UMShareListener
        public void onError(SHARE_MEDIA platform, Throwable t) {
            PreviewQuotationViewImpl.this.showToast("分享出错：" + t.getMessage());
        }

        @Override // com.umeng.socialize.UMShareListener
        public void onResult(SHARE_MEDIA platform) {
            PreviewQuotationViewImpl.this.showToast("分享成功");
        }

        @Override // com.umeng.socialize.UMShareListener
        public void onStart(SHARE_MEDIA platform) {
        }
    }

    public PreviewQuotationViewImpl(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // Captures only while the data layout is visible; in draft mode quotationBitmap comes
            // from the Glide load instead.
            if (((NestedScrollView) this.mActivity.findViewById(R.id.mQuotation)).getVisibility() == View.VISIBLE) {
                ImageUtils imageUtils = ImageUtils.INSTANCE;
                ConstraintLayout constraintLayout = (ConstraintLayout) this.mActivity.findViewById(R.id.mClquotation);
                // second argument left to its default value
                this.quotationBitmap = imageUtils.createBitmapFromView((View) constraintLayout, android.graphics.Color.TRANSPARENT);
            }
            // Runs even when no capture happened; createQuotationSheet then uses imageUrl or an
            // earlier bitmap, and does nothing if both are absent.
            createQuotationSheet();
            return Unit.INSTANCE;
        });
        ((LoadingView) this.mActivity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(type -> {
            // Retry for a failed draft load: reloads whatever URL imageUrl holds at click time.
            imgUrlToBitmap(this.imageUrl);
            return Unit.INSTANCE;
        });
        RecyclerView recyclerView = (RecyclerView) this.mActivity.findViewById(R.id.mRvServicesPurchasedDetails);
        // Lets the list scroll as part of the enclosing NestedScrollView instead of scrolling on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mAdServiceDetailTableList = new ServiceDetailListAdapter();
        recyclerView.setAdapter(this.mAdServiceDetailTableList);
        this.shareListener = new ShareListener();
        // Delegates to onShareBoardClick so the final listener can be built in the constructor.
        this.shareBoardListener = (snsPlatform, shareMedia) -> onShareBoardClick(snsPlatform, shareMedia);
    }

    /**
     * Dispatches on the tapped button's keyword. Example: with status 0, a WEIXIN tap sets from to
     * 1, reports onImageChanged(1, imageUrl), then shares thumb. With status 1 it instead reports
     * onUpdateQuoteSheet(1, sheetId) and marks the activity result as RESULT_OK before sharing.
     */
    private void onShareBoardClick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
        String keyword = snsPlatform.mKeyword;
        // The save-draft button is added by share() only when status is 0; it reports the image to
        // the presenter without sharing anything.
        if ("umeng_sharebutton_custom_download".equals(keyword)) {
            this.from = 0;
            getPresenter().onImageChanged(this.from, this.imageUrl);
        } else if ("wechat".equals(keyword)) {
            if (this.status == 0) {
                this.from = 1;
                getPresenter().onImageChanged(this.from, this.imageUrl);
            } else {
                getPresenter().onUpdateQuoteSheet(1, this.sheetId);
                this.mActivity.setResult(Activity.RESULT_OK, new Intent());
            }
            // thumb is null only if share() has not run yet; nothing is sent then.
            if (this.thumb == null) {
                return;
            }
            new ShareAction(this.mActivity).setPlatform(shareMedia).withMedia(this.thumb).setCallback(this.shareListener).share();
        } else {
            if (this.thumb == null) {
                return;
            }
            new ShareAction(this.mActivity).setPlatform(shareMedia).withMedia(this.thumb).setCallback(this.shareListener).share();
        }
    }

    @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.view.PreviewQuotationView
    public void setData(Quotation quotation, int quota) {
        // Resetting status to 0 makes later board clicks and share() treat the screen as the data
        // layout.
        this.status = 0;
        ((NestedScrollView) this.mActivity.findViewById(R.id.mQuotation)).setVisibility(View.VISIBLE);
        ((AppCompatImageView) this.mActivity.findViewById(R.id.mIvQuotation)).setVisibility(View.GONE);
        ((NestedScrollView) this.mActivity.findViewById(R.id.mNsvIvQuotation)).setVisibility(View.GONE);
        // A VIP price flag of 0 hides the VIP column header, its value and both separator lines.
        if (quotation.getVipPriceFlag() == 0) {
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvVIPPriceTableTitle)).setVisibility(View.GONE);
            this.mActivity.findViewById(R.id.mViewLine4).setVisibility(View.GONE);
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvVVIPPrice)).setVisibility(View.GONE);
            this.mActivity.findViewById(R.id.mVViewLine4).setVisibility(View.GONE);
        }
        // Numbers items in the map's iteration order, starting at 1; for 3 items they get 1, 2, 3
        // and i ends at 4.
        int size = quotation.getItems().size();
        int i = 1;
        for (Map.Entry<?, ServiceDetail> entry : quotation.getItems().entrySet()) {
            entry.getValue().setSerialNumber(i);
            i++;
        }
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvQuotationNameHead)).setText(quotation.getQuotationName());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvQuoteDate)).setText(quotation.getQuoteDate());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvValidDate)).setText(quotation.getValidDate());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvQuotationPlan)).setText(quotation.getQuotationPlan());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvQuoteCompany)).setText(quotation.getQuoteCompany());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvCustomerCompany)).setText(quotation.getCustomerCompany());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvContact)).setText(quotation.getContact());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvCustomer)).setText(quotation.getCustomer());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvPhone)).setText(String.valueOf(quotation.getPhone()));
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvAccount)).setText(quotation.getAccount());
        // The adapter receives the map's values in the same iteration order the serial numbers
        // were assigned in.
        this.mAdServiceDetailTableList.setList(quotation.getItems().values());
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvPayAmountAll)).setText(PriceFormatter.INSTANCE.format(quotation.getPayAmountAll()));
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvDiscountAmountAll)).setText(PriceFormatter.INSTANCE.format(quotation.getDiscountAmountAll()));
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvRealAmountAll)).setText(PriceFormatter.INSTANCE.format(quotation.getRealAmountAll()));
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvRemarkContent)).setText(quotation.getRemark());
        // Pads the remark title by 48dp for each missing row below five; for 2 items that is (5 -
        // 2) * 48 = 144dp, and with five or more items the padding is left unchanged.
        if (size < 5) {
            int dpToPx = DensityUtils.dpToPx(this.mActivity, (5 - size) * 48.0f);
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvRemarkTitle)).setPadding(0, dpToPx, 0, 0);
        }
        // The virtual-phone block is shown only when the quotation flags it, and its field
        // receives the counter left by the numbering loop.
        if (quotation.isVirtualPhone()) {
            ((LinearLayout) this.mActivity.findViewById(R.id.mLlVirtrualPhone)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvVServiceId)).setText(String.valueOf(i));
        }
        ((LoadingView) this.mActivity.findViewById(R.id.mLoadingView)).hide();
    }

    @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.view.PreviewQuotationView
    public void setDraftImage(int sheetId, String draftImageUrl) {
        // Switching status to 1 makes share() omit the save-draft button and makes a WEIXIN tap
        // update the sheet instead of reporting the image.
        this.status = 1;
        this.sheetId = sheetId;
        ((NestedScrollView) this.mActivity.findViewById(R.id.mQuotation)).setVisibility(View.GONE);
        ((AppCompatImageView) this.mActivity.findViewById(R.id.mIvQuotation)).setVisibility(View.VISIBLE);
        ((NestedScrollView) this.mActivity.findViewById(R.id.mNsvIvQuotation)).setVisibility(View.VISIBLE);
        // Setting imageUrl here lets createQuotationSheet share the draft URL directly without
        // uploading anything.
        this.imageUrl = draftImageUrl;
        imgUrlToBitmap(draftImageUrl);
        ((LoadingView) this.mActivity.findViewById(R.id.mLoadingView)).hide();
    }

    /**
     * Configures the share board, then builds thumb from the remote image URL with the in-memory
     * bitmap as its preview thumbnail.
     */
    private void share(String imageUrl) {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleVisibility(false);
        shareBoardConfig.setMenuItemTextColor(ContextCompat.getColor(this.mActivity, com.dalvedor.android.R.color.color_base_text2));
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setCancelButtonText("取消");
        shareBoardConfig.setCancelButtonTextColor(ContextCompat.getColor(this.mActivity, com.dalvedor.android.R.color.color_base_text1));
        shareBoardConfig.setShareboardBackgroundColor(ContextCompat.getColor(this.mActivity, com.dalvedor.android.R.color.color_base_bg6));
        this.thumb = new UMImage(this.mActivity, imageUrl);
        UMImage uMImage = this.thumb;
        if (uMImage != null) {
            uMImage.setThumb(new UMImage(this.mActivity, this.quotationBitmap));
        }
        UMImage uMImage2 = this.thumb;
        if (uMImage2 != null) {
            // SCALE compression makes the SDK scale the image down rather than re-encode it at
            // lower quality.
            uMImage2.compressStyle = UMImage.CompressStyle.SCALE;
        }
        // Data mode offers WEIXIN plus the custom save-draft button; draft mode offers WEIXIN
        // only.
        if (this.status == 0) {
            new ShareAction(this.mActivity).withMedia(this.thumb).setDisplayList(SHARE_MEDIA.WEIXIN).addButton("保存草稿", "umeng_sharebutton_custom_download", "umeng_socialize_download", "umeng_socialize_download").setShareboardclickCallback(this.shareBoardListener).setCallback(this.shareListener).open(shareBoardConfig);
        } else {
            new ShareAction(this.mActivity).withMedia(this.thumb).setDisplayList(SHARE_MEDIA.WEIXIN).setShareboardclickCallback(this.shareBoardListener).setCallback(this.shareListener).open(shareBoardConfig);
        }
    }

    private void createQuotationSheet() {
        // Once imageUrl holds a draft or an earlier upload, later menu taps share it again without
        // saving or uploading.
        if (this.imageUrl.length() > 0) {
            share(this.imageUrl);
        } else if (this.quotationBitmap != null) {
            String path = AppDirectories.getImagesDir();
            // Named by the current millisecond time so repeated saves do not overwrite one
            // another.
            String fileName = System.currentTimeMillis() + ".png";
            if (saveBitmapToGallery(this.mActivity, this.quotationBitmap, path, fileName)) {
                // The path joined with "/" must name the same file that File(path, fileName) wrote
                // in saveBitmapToGallery.
                uploadImage(CollectionsKt.listOf(path + "/" + fileName));
            } else {
                showToast("缓存失败");
            }
        }
    }

    private void imgUrlToBitmap(String imageUrl) {
        // Glide delivers these callbacks on the main thread, so views can be updated directly;
        // success keeps the bitmap for the share thumbnail and shows it.
        Glide.with(this.mActivity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                PreviewQuotationViewImpl.this.quotationBitmap = resource;
                ((AppCompatImageView) PreviewQuotationViewImpl.this.mActivity.findViewById(R.id.mIvQuotation)).setImageBitmap(resource);
                ((LoadingView) PreviewQuotationViewImpl.this.mActivity.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                // Shows the error layout, whose click retries the load through the listener set in
                // the constructor.
                super.onLoadFailed(drawable);
                ((LoadingView) PreviewQuotationViewImpl.this.mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                PreviewQuotationViewImpl.this.showToast("报价单加载失败");
            }
        });
    }

    /**
     * Writes the bitmap as PNG (the quality value has no effect on lossless PNG), closes the
     * stream, then asks the media scanner to index the file. Any exception, such as a missing
     * directory, is printed and returns false so the caller shows a cache-failure toast.
     */
    private boolean saveBitmapToGallery(Context context, Bitmap bitmap, String path, String fileName) {
        try {
            File file = new File(path, fileName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            ImageUtils.INSTANCE.scanMediaFile(context, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uploads the saved file; on failure the local file is kept and imageUrl stays empty, so the
     * next menu tap captures and uploads again.
     */
    private void uploadImage(final List<String> pathList) {
        FileUploader.getInstance().upload(pathList, new UploadCallback() {
            @Override // com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
            public void onFailure(Exception e) {
                PreviewQuotationViewImpl.this.showToast("上传失败：" + e.getMessage());
            }

            @Override // com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
            public void onProgress(int progress, int total) {
            }

            @Override // com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
            public void onStart() {
            }

            @Override // com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
            public void onSuccess(List<FastDFS> fastDFSList) {
                PreviewQuotationViewImpl previewQuotationViewImpl = PreviewQuotationViewImpl.this;
                // Only the first result is used, matching the single path createQuotationSheet
                // passes in.
                String path = fastDFSList.get(0).getPath();
                previewQuotationViewImpl.imageUrl = path;
                PreviewQuotationViewImpl previewQuotationViewImpl2 = PreviewQuotationViewImpl.this;
                previewQuotationViewImpl2.share(previewQuotationViewImpl2.imageUrl);
                // The local PNG is no longer needed, since share() uses the remote path and the
                // in-memory bitmap rather than the file.
                FileUtils.deleteFile(pathList.get(0));
            }
        });
    }
}
