/*
 * Screen that fetches the user's business card, shows it with its WeChat QR code, and lets the
 * user edit it, open a common QR code page, or snapshot the card layout to share or save. The flow
 * runs in order: initView shows the loading state, initEvent wires listeners and registers for
 * events, and initData starts the fetch. A successful fetch renders the card and hides the loader,
 * while a failure shows the error state, which retries when tapped. Capturing the card produces a
 * bitmap and an image kept in fields that the share-board click handler later reads. onDestroy
 * releases the share SDK, recycles the bitmap and unregisters from EventBus.
 */
package com.dalvedor.android.biz.mine.card.display;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.card.event.UpdateBusinessCardEvent;
import com.dalvedor.android.biz.mine.card.api.BusinessCardApiService;
import com.dalvedor.android.biz.mine.card.edit.BusinessCardEditActivity;
import com.dalvedor.android.biz.mine.card.model.BusinessCard;
import com.dalvedor.android.biz.mine.qrcode.activity.CommonQRCodeActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BusinessCardActivity extends BizActivity {
    /**
     * Stays null until the first successful fetch, so the edit menu does nothing before then.
     */
    private BusinessCard businessCard;
    /**
     * Latest snapshot of the card layout; the save-to-gallery button reads it and onDestroy
     * recycles it.
     */
    private Bitmap businessCardBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_business_card;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            openEditPage();
            return Unit.INSTANCE;
        });
        ((AppCompatTextView) findViewById(R.id.mTvCommonQRCode)).setOnClickListener(this::onQRCodeClicked);
        ((AppCompatButton) findViewById(R.id.mBtnSendBusinessCard)).setOnClickListener(this::onSendClicked);
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            loadBusinessCard();
            return Unit.INSTANCE;
        });
        // Needed for onEvent to receive update events; it is paired with the unregister call in
        // onDestroy.
        EventBusUtils.register(this);
    }

    private void openEditPage() {
        if (businessCard == null) return;
        startActivity(BusinessCardEditActivity.Companion.createIntent(getMContext(), businessCard));
    }

    private void onQRCodeClicked(View view) {
        BusinessCardActivity activity = this;
        Intent intent = new Intent(activity.getMContext(), CommonQRCodeActivity.class);
        activity.startActivity(intent);
    }

    private void onSendClicked(View view) {
        // Debounces rapid taps so one press cannot capture twice and open two share boards.
        if (ClickUtils.isFastClick()) return;
        captureBusinessCard();
    }

    @Override
    public void initData() {
        loadBusinessCard();
    }

    private void loadBusinessCard() {
        // The request runs on the IO scheduler and its result is handled on the main thread. It is
        // bound to the DESTROY event so callbacks never touch views after the activity is gone.
        BusinessCardApiService.Companion.getInstance(getMContext())
                .getBusinessCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<BusinessCard>() {
                    @Override
                    public void onSuccess(BusinessCard data) {
                        // Views are filled before the loader is hidden, so the user never sees an
                        // empty card.
                        renderBusinessCard(data);
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    private void renderBusinessCard(final BusinessCard data) {
        // Stored so openEditPage can pass the current card. The "编辑" menu text appears only once
        // data exists.
        this.businessCard = data;
        ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("编辑");
        ((BusinessCardView) findViewById(R.id.mViewBusinessCard)).setBusinessData(data);

        // With no QR URL, a fixed empty-QR drawable is shown and Glide is skipped; otherwise the
        // resolved URL loads with the default image as both placeholder and error.
        if (TextUtils.isEmpty(data.getWeixinQRCodeUrl())) {
            ((AppCompatImageView) findViewById(R.id.mIvQRCode))
                    .setImageResource(R.drawable.biz_mine_ic_business_card_qr_code_empty);
        } else {
            GlideUtils.loadImageWithPlaceholderAndError(
                    getMContext(),
                    (AppCompatImageView) findViewById(R.id.mIvQRCode),
                    GlideUtils.resolveUrl(data.getWeixinQRCodeUrl()),
                    R.drawable.biz_ic_default_image,
                    R.drawable.biz_ic_default_image);
        }

        ((AppCompatTextView) findViewById(R.id.mTvQRCodeTitle)).setText(data.getWeixinQRCodeTitle());
    }

    /**
     * Renders the card's ConstraintLayout into a bitmap. Both a null result and any exception end
     * with a failure toast and no share board.
     */
    private void captureBusinessCard() {
        try {
            // Second argument left to its default value
            Bitmap bitmap = ImageUtils.INSTANCE.createBitmapFromView(
                    (ConstraintLayout) findViewById(R.id.mClBusinessCard), 0);
            // Assigned before the null check, so a failed capture leaves the field null and the
            // save button then does nothing.
            businessCardBitmap = bitmap;
            if (bitmap != null) {
                showShareBoard(bitmap);
            } else {
                ToastUtils.show("生成失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("生成失败：" + e.getMessage());
        }
    }

    /**
     * Image built from the latest capture. The board click handler reuses it for platform shares
     * and returns early while it is still null.
     */
    private UMImage thumb;

    private void showShareBoard(Bitmap bitmap) {
        ShareBoardConfig config = new ShareBoardConfig();
        //是否显示分享面板标题
        config.setTitleVisibility(false);
        //分享按钮文字颜色
        config.setMenuItemTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text2));
        //分享按钮视图图片背景的形状
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        //取消按钮文字
        config.setCancelButtonText("取消");
        //取消按钮文字颜色
        config.setCancelButtonTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text1));
        //设置分享面板背景颜色
        config.setShareboardBackgroundColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_bg6));

        // The same bitmap serves as both the shared image and its thumbnail, compressed by
        // scaling.
        thumb = new UMImage(this, bitmap);
        thumb.setThumb(new UMImage(this, bitmap));
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        // Shows the two WeChat targets plus a custom save button. That button's keyword is matched
        // in onShareBoardItemClicked, and because a board click callback is set, every tap is
        // dispatched there instead of being shared directly.
        new ShareAction(this)
                .withMedia(thumb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("保存图片", "umeng_sharebutton_custom_download", "umeng_socialize_download", "umeng_socialize_download")
                .setShareboardclickCallback(shareBoardListener)
                .setCallback(shareListener)
                .open(config);
    }

    /**
     * The lambda captures this, and the static handler receives the activity explicitly to read
     * its fields.
     */
    private final ShareBoardlistener shareBoardListener = (platform, media) -> onShareBoardItemClicked(this, platform, media);

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享出错：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * Dispatches a share-board tap. The save button's keyword writes the bitmap to the gallery and
     * toasts the outcome; any other item, for example WEIXIN, starts a new ShareAction for that
     * platform with thumb and shareListener.
     */
    private static void onShareBoardItemClicked(BusinessCardActivity activity, SnsPlatform platform, SHARE_MEDIA media) {
        if ("umeng_sharebutton_custom_download".equals(platform.mKeyword)) {
            // With no captured bitmap, the save tap is a silent no-op.
            if (activity.businessCardBitmap != null) {
                boolean success = ImageUtils.INSTANCE.saveBitmapToGallery(activity.getMContext(), activity.businessCardBitmap);
                activity.showToast(success ? "保存成功" : "保存失败");
            }
        } else {
            if (activity.thumb == null) return;
            new ShareAction(activity)
                    .setPlatform(media)
                    .withMedia(activity.thumb)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can deliver results of the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateBusinessCardEvent event) {
        loadBusinessCard();
    }

    @Override
    protected void onDestroy() {
        // The share SDK is released and the bitmap recycled before super.onDestroy. The field is
        // then cleared so no later code touches a recycled bitmap.
        UMShareAPI.get(this).release();
        if (businessCardBitmap != null) {
            businessCardBitmap.recycle();
            businessCardBitmap = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
