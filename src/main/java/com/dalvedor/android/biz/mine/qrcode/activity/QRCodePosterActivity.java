/*
 * Shows a poster that combines the user's business card with a QR code, and lets the user share it
 * or save it to the gallery. The launch intent carries a poster type and a serializable QR code
 * model. readIntentExtras stores both, and updateUiByType fills in the title, texts, logos and QR
 * image for that type. Meanwhile fetchBusinessCard loads the card and hides the loading view once
 * it arrives. Tapping share renders the poster container into qrCodePosterBitmap, wraps it in a
 * UMImage and opens the Umeng share board, whose listener then saves or shares that same capture.
 * onDestroy releases the share API and recycles the bitmap.
 */
package com.dalvedor.android.biz.mine.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.qrcode.QrCodeUtils;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.card.api.BusinessCardApiService;
import com.dalvedor.android.biz.mine.card.display.BusinessCardView;
import com.dalvedor.android.biz.mine.card.model.BusinessCard;
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode;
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
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import kotlin.Unit;

public final class QRCodePosterActivity extends BizActivity {
    private static final String EXTRA_QR_CODE_TYPE = "extraQRCodeType";
    private static final String EXTRA_QR_CODE_DATA = "extraQRCodeData";
    /**
     * Callers build the launch intent through this instance; IntentFactory's constructor is
     * private, so this field is the only instance.
     */
    public static final IntentFactory Companion = new IntentFactory();
    /**
     * Rebuilt by shareBitmap each time the board opens; a platform tap on the board shares it, and
     * does nothing while it is null.
     */
    private UMImage shareImage;
    /**
     * The latest capture of the poster, replaced on every accepted share tap, read by the save
     * button and recycled in onDestroy.
     */
    private Bitmap qrCodePosterBitmap;
    /**
     * Picks which setup updateUiByType applies; it is 18 when the intent lacks the extra.
     */
    private int qrCodeType;
    /**
     * The model from the intent; the title bar menu also passes it on to the edit screen.
     */
    private CommonQRCode.CommonQRCodeModel qrCodeData;

    /**
     * Reports each share outcome as a toast; onStart deliberately shows nothing.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String tMsg = t.getMessage();
            showToast("分享出错：" + tMsg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

    // The custom "save image" button stores the poster in the gallery; any other entry shares it
    private final ShareBoardlistener shareBoardListener = (snsPlatform, share_media) -> {
        // The keyword is the one given to the custom button added in shareBitmap; calling equals
        // on the constant also copes with a null keyword.
        if ("umeng_sharebutton_custom_download".equals(snsPlatform.mKeyword)) {
            // With no captured bitmap, tapping save silently does nothing.
            if (QRCodePosterActivity.this.qrCodePosterBitmap != null) {
                ImageUtils imageUtils = ImageUtils.INSTANCE;
                Context mContext = QRCodePosterActivity.this.getMContext();
                Bitmap bitmap = QRCodePosterActivity.this.qrCodePosterBitmap;
                // The boolean result only chooses between the success and failure toast.
                boolean isSaveSuccess = imageUtils.saveBitmapToGallery(mContext, bitmap);
                QRCodePosterActivity.this.showToast(isSaveSuccess ? "保存成功" : "保存失败");
                return;
            }
            return;
        }
        if (QRCodePosterActivity.this.shareImage == null) {
            return;
        }
        // Shares to the tapped platform, and the outcome comes back through shareListener.
        new ShareAction(QRCodePosterActivity.this).setPlatform(share_media).withMedia(QRCodePosterActivity.this.shareImage).setCallback(QRCodePosterActivity.this.shareListener).share();
    };

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_qr_code_poster;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        LoadingView loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        // The loading state stays up until fetchBusinessCard either hides it or switches it to the
        // error state.
        loadingView.showType(LoadingView.LOADING);
    }

    /**
     * A newly delivered intent re-reads the extras and redraws the poster for its type; the
     * business card is not fetched again, as getBusinessCard takes nothing from the extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            readIntentExtras(intent);
        }
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // The edit screen receives the current qrCodeData; only the type 19 branch of
            // updateUiByType gives the menu its label.
            Intent createIntent = MineQRCodeEditActivity.Companion.createIntent(getMContext(), qrCodeData);
            startActivity(createIntent);
            // Returning Unit.INSTANCE satisfies the Kotlin function type these listeners take.
            return Unit.INSTANCE;
        });
        ((AppCompatButton) findViewById(R.id.mBtnShare)).setOnClickListener(view -> onShareClick(this, view));
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Tapping the empty or error layout retries the card request.
            fetchBusinessCard();
            return Unit.INSTANCE;
        });
    }

    private static final void onShareClick(QRCodePosterActivity qrCodePosterActivity, View view) {
        // Rapid repeat taps are ignored, so one press captures the poster and opens the board
        // once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        qrCodePosterActivity.captureQrCodePoster();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        readIntentExtras(intent);
        fetchBusinessCard();
    }

    private final void readIntentExtras(Intent intent) {
        // Example: an intent built without the type extra yields 18, so updateUiByType takes the
        // 18 branch, which sets the title from the model, hides both logos and loads the QR and
        // background images from the model's URLs.
        this.qrCodeType = intent.getIntExtra(EXTRA_QR_CODE_TYPE, 18);
        // Null when the extra is missing; the cast expects the model type that createIntent
        // stores.
        this.qrCodeData = (CommonQRCode.CommonQRCodeModel) intent.getSerializableExtra(EXTRA_QR_CODE_DATA);
        if (this.qrCodeData == null) {
            showToast("数据错误");
            finish();
        }
        updateUiByType();
    }

    private final void updateUiByType() {
        int type = this.qrCodeType;
        // Types 17, 18 and 19 each set up the poster differently; any other value leaves the
        // layout as inflated. VISIBLE and INVISIBLE are used rather than GONE, so the logo
        // views keep their space and the poster layout does not shift between types.
        if (type == 17) {
            ((AppCompatImageView) findViewById(R.id.mIvDalvedorLogo)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) findViewById(R.id.mIvValueAddedServices)).setVisibility(View.VISIBLE);
            // Within type 17, the model's own type picks one of three variants (0, 1 or 2); a null
            // model or null type returns with both logos shown and everything else left as
            // inflated.
            CommonQRCode.CommonQRCodeModel model = this.qrCodeData;
            Integer modelType = model == null ? null : model.getType();
            if (modelType == null) {
                return;
            }
            switch (modelType) {
                case 0:
                    CommonQRCode.CommonQRCodeModel commonQRCodeModel0 = this.qrCodeData;
                    // Variant 0 draws the QR code on the device from the URL text, black on white
                    // at 200dp with a 3dp margin, whereas variants 1 and 2 load a ready-made QR
                    // image from the URL through Glide.
                    QrCodeUtils.of(String.valueOf(commonQRCodeModel0 == null ? null : commonQRCodeModel0.getQrCodeUrl()))
                            .setBackgroundColor(ContextCompat.getColor(getMContext(), R.color.color_fff_white))
                            .setForegroundColor(ContextCompat.getColor(getMContext(), R.color.color_000_black))
                            .setSize(DensityUtils.dpToPx(getMContext(), 200.0f))
                            .setMargin(DensityUtils.dpToPx(getMContext(), 3.0f))
                            .into((ImageView) findViewById(R.id.mIvQRCode));
                    ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText("生成专属演示号微站二维码海报");
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessName)).setText("房产微站");
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessDescription)).setText("真实房源，真诚服务");
                    ((AppCompatTextView) findViewById(R.id.mTvQRCodeTitle)).setText("扫码感受一站式找房");
                    break;
                case 1:
                    ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText("生成专属演示号微信二维码海报");
                    Context mContext = getMContext();
                    AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.mIvQRCode);
                    CommonQRCode.CommonQRCodeModel commonQRCodeModel = this.qrCodeData;
                    GlideUtils.loadImage(mContext, appCompatImageView, GlideUtils.resolveUrl(commonQRCodeModel == null ? null : commonQRCodeModel.getQrCodeUrl()));
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessName)).setText("房产微站");
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessDescription)).setText("一次到店，终生服务");
                    ((AppCompatTextView) findViewById(R.id.mTvQRCodeTitle)).setText("扫码关注体验人不在服务在");
                    break;
                case 2:
                    ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText("生成专属演示号小程序二维码海报");
                    Context mContext2 = getMContext();
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) findViewById(R.id.mIvQRCode);
                    CommonQRCode.CommonQRCodeModel commonQRCodeModel2 = this.qrCodeData;
                    String qrCodeUrl = commonQRCodeModel2 == null ? null : commonQRCodeModel2.getQrCodeUrl();
                    GlideUtils.loadImage(mContext2, appCompatImageView2, GlideUtils.resolveUrl(qrCodeUrl));
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessName)).setText("房产小程序");
                    ((AppCompatTextView) findViewById(R.id.mTvBusinessDescription)).setText("房产营销从未如此简单");
                    ((AppCompatTextView) findViewById(R.id.mTvQRCodeTitle)).setText("扫码体验如何让房源进入手机");
                    break;
                default:
                    break;
            }
        } else if (type == 18) {
            // The title is the model's title placed into a format string; this is the only branch
            // that also loads a background image.
            CommonQRCode.CommonQRCodeModel titleModel = this.qrCodeData;
            ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(String.format("生成%s海报", titleModel == null ? null : titleModel.getTitle()));
            ((AppCompatImageView) findViewById(R.id.mIvDalvedorLogo)).setVisibility(View.INVISIBLE);
            ((AppCompatImageView) findViewById(R.id.mIvValueAddedServices)).setVisibility(View.INVISIBLE);
            Context mContext3 = getMContext();
            AppCompatImageView appCompatImageView3 = (AppCompatImageView) findViewById(R.id.mIvQRCode);
            CommonQRCode.CommonQRCodeModel commonQRCodeModel3 = this.qrCodeData;
            String qrCodeUrl2 = commonQRCodeModel3 == null ? null : commonQRCodeModel3.getQrCodeUrl();
            // Only the QR image and the background come from the model here; the text views keep
            // their layout values.
            GlideUtils.loadImage(mContext3, appCompatImageView3, GlideUtils.resolveUrl(qrCodeUrl2));
            Context mContext4 = getMContext();
            AppCompatImageView appCompatImageView4 = (AppCompatImageView) findViewById(R.id.mIvBackground);
            CommonQRCode.CommonQRCodeModel commonQRCodeModel4 = this.qrCodeData;
            String qrCodeBgUrl = commonQRCodeModel4 == null ? null : commonQRCodeModel4.getQrCodeBgUrl();
            GlideUtils.loadImage(mContext4, appCompatImageView4, GlideUtils.resolveUrl(qrCodeBgUrl));
        } else if (type == 19) {
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("编辑");
            ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText("生成自定义二维码海报");
            ((AppCompatImageView) findViewById(R.id.mIvDalvedorLogo)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) findViewById(R.id.mIvValueAddedServices)).setVisibility(View.INVISIBLE);
            Context mContext5 = getMContext();
            AppCompatImageView appCompatImageView5 = (AppCompatImageView) findViewById(R.id.mIvQRCode);
            CommonQRCode.CommonQRCodeModel commonQRCodeModel5 = this.qrCodeData;
            GlideUtils.loadImage(mContext5, appCompatImageView5, GlideUtils.resolveUrl(commonQRCodeModel5 == null ? null : commonQRCodeModel5.getQrCodeUrl()));
            AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvGuideLanguage);
            CommonQRCode.CommonQRCodeModel commonQRCodeModel6 = this.qrCodeData;
            // The model's description fills the guide text and its title fills the QR code
            // caption, so an edited model changes both.
            appCompatTextView.setText(commonQRCodeModel6 == null ? null : commonQRCodeModel6.getDescription());
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvQRCodeTitle);
            CommonQRCode.CommonQRCodeModel commonQRCodeModel7 = this.qrCodeData;
            appCompatTextView2.setText(commonQRCodeModel7 == null ? null : commonQRCodeModel7.getTitle());
        }
    }

    private final void fetchBusinessCard() {
        // The request runs on the IO scheduler and is delivered on the main thread. bindUntilEvent
        // ends the subscription at DESTROY, so neither callback touches the views of a destroyed
        // activity.
        BusinessCardApiService.Companion.getInstance(getMContext()).getBusinessCard()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<BusinessCard>() {
            @Override
            public void onSuccess(BusinessCard data) {
                // The card is filled before the loading view hides, so the poster appears
                // complete.
                QRCodePosterActivity.this.setBusinessCardData(data);
                ((LoadingView) QRCodePosterActivity.this.findViewById(R.id.mLoadingView)).hide();
            }

            @Override
            public void onFailure(ApiException e) {
                ((LoadingView) QRCodePosterActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                // Failure switches the loading view to ERROR. The empty-layout click listener set
                // in initEvent retries this fetch.
                QRCodePosterActivity.this.showToast(e.getMessage());
            }
        });
    }

    /**
     * Rendering of the card fields is left entirely to BusinessCardView.
     */
    private final void setBusinessCardData(BusinessCard data) {
        BusinessCardView businessCardView = (BusinessCardView) findViewById(R.id.mViewBusinessCard);
        businessCardView.setBusinessData(data);
    }

    private final void captureQrCodePoster() {
        try {
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.mClQRCodePoster);
            // Renders the poster container as it is currently displayed, including the loaded card
            // and QR image, into a new bitmap stored on the field, where the save button later
            // reads it.
            this.qrCodePosterBitmap = ImageUtils.INSTANCE.createBitmapFromView(constraintLayout, 0);
            // A null result means rendering failed, and a failure toast replaces the share board.
            if (this.qrCodePosterBitmap != null) {
                Bitmap bitmap = this.qrCodePosterBitmap;
                shareBitmap(bitmap);
            } else {
                ToastUtils.show("生成失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("生成失败：" + e.getMessage());
        }
    }

    /**
     * Sets the board's look: no title, circular item backgrounds, and colors from the base
     * module's resources, hence the fully qualified R.
     */
    private final void shareBitmap(Bitmap bitmap) {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleVisibility(false);
        shareBoardConfig.setMenuItemTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text2));
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setCancelButtonText("取消");
        shareBoardConfig.setCancelButtonTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text1));
        shareBoardConfig.setShareboardBackgroundColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_bg6));
        // The same bitmap serves as both the full image and its thumbnail, and the image uses the
        // SCALE compression style.
        this.shareImage = new UMImage(this, bitmap);
        UMImage uMImage = this.shareImage;
        if (uMImage != null) {
            uMImage.setThumb(new UMImage(this, bitmap));
        }
        UMImage uMImage2 = this.shareImage;
        if (uMImage2 != null) {
            uMImage2.compressStyle = UMImage.CompressStyle.SCALE;
        }
        // The board lists the two WEIXIN platforms plus a custom save button keyed
        // "umeng_sharebutton_custom_download". Because a board click callback is set, every tap
        // goes through shareBoardListener, which decides between saving and calling ShareAction
        // again.
        new ShareAction(this).withMedia(this.shareImage).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).addButton("保存图片", "umeng_sharebutton_custom_download", "umeng_socialize_download", "umeng_socialize_download").setShareboardclickCallback(this.shareBoardListener).setCallback(this.shareListener).open(shareBoardConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the share SDK, so it learns the outcome of the platform
        // screens it launched and can call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The share API is released first; the bitmap is then recycled and the field cleared, so
        // the save button can never reach recycled pixels.
        UMShareAPI.get(this).release();
        Bitmap bitmap = this.qrCodePosterBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.qrCodePosterBitmap = null;
        }
        super.onDestroy();
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * The type selects a branch in updateUiByType (17, 18 or 19); data must be non-null or the
         * screen shows a toast and finishes, and it is stored as Serializable because
         * readIntentExtras reads it with getSerializableExtra.
         */
        public final Intent createIntent(Context context, int type, CommonQRCode.CommonQRCodeModel data) {
            Intent intent = new Intent(context, QRCodePosterActivity.class);
            intent.putExtra(QRCodePosterActivity.EXTRA_QR_CODE_TYPE, type);
            intent.putExtra(QRCodePosterActivity.EXTRA_QR_CODE_DATA, (Serializable) data);
            return intent;
        }
    }
}
