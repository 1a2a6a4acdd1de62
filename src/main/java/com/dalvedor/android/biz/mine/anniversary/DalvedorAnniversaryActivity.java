/*
 * Shows a dialog-styled card with the cached user's name and avatar, today's date and one
 * anniversary text picked at random from a bundled JSON asset. The text is matched on the whole
 * number of years since the user joined. initData computes year first, because the asset filter
 * and the text formatting both read it. The share button renders the card to a bitmap and opens a
 * share board with four platforms plus a custom download button. The board callback reuses the
 * thumb and anniversaryCardBitmap fields that share and createAnniversaryBitmap leave behind, and
 * onDestroy recycles that bitmap.
 */
package com.dalvedor.android.biz.mine.anniversary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizDialogActivity;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.model.User;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import kotlin.text.StringsKt;

public final class DalvedorAnniversaryActivity extends BizDialogActivity {
    /**
     * Set in initData and read later by the avatar loader on the io thread.
     */
    private User user;
    /**
     * The last captured card image, kept for the board's download button and recycled in
     * onDestroy.
     */
    private Bitmap anniversaryCardBitmap;
    /**
     * The image handed to the share board, reused when a platform on the board is picked.
     */
    private UMImage thumb;
    /**
     * Calendar-year difference since joining, computed in initData; it stays 1 if parsing fails.
     */
    private int year = 1;
    /**
     * Reports the outcome of a share as a toast, with the error message on failure; start is
     * ignored.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DalvedorAnniversaryActivity.this.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DalvedorAnniversaryActivity.this.showToast("分享出错：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DalvedorAnniversaryActivity.this.showToast("分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    private final ShareBoardlistener shareBoardListener;

    public DalvedorAnniversaryActivity() {
        // Built in the constructor because the lambda captures this activity.
        this.shareBoardListener = (platform, media) -> onShareBoardClick(this, platform, media);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_dalvedor_anniversary;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        this.setFullScreen();
    }

    /**
     * A tap anywhere on the background closes the dialog.
     */
    private static void onRootViewClick(DalvedorAnniversaryActivity activity, View view) {
        activity.finish();
    }

    /**
     * Giving the card its own listener makes it clickable, so taps on it are consumed there and do
     * not reach the root listener that finishes the activity.
     */
    private static void onCardClick(View view) {
    }

    private static void onShareClick(DalvedorAnniversaryActivity activity, View view) {
        // Capture and share proceed only when isFastClick returns false.
        if (!ClickUtils.isFastClick()) {
            activity.createAnniversaryBitmap();
        }
    }

    @Override
    public void initEvent() {
        ((ConstraintLayout) this.findViewById(R.id.mClRootView)).setOnClickListener(view -> onRootViewClick(this, view));
        ((ConstraintLayout) this.findViewById(R.id.mClAnniversaryCard)).setOnClickListener(view -> onCardClick(view));
        ((AppCompatTextView) this.findViewById(R.id.mTvShare)).setOnClickListener(view -> onShareClick(this, view));
    }

    @Override
    public void initData() {
        this.user = UserCache.getUser(this);
        AppCompatTextView userNameView = (AppCompatTextView) this.findViewById(R.id.mTvUserName);
        // The setFlags call below replaces all paint flags with underline alone, so anti-aliasing
        // has to be switched back on after it.
        userNameView.setText(this.user.getDalvedorUserName());
        ((AppCompatTextView) this.findViewById(R.id.mTvUserName)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((AppCompatTextView) this.findViewById(R.id.mTvUserName)).getPaint().setAntiAlias(true);
        // Runs independently of the date parsing below, so the avatar loads even when the join
        // time is unreadable.
        this.setAvatarByDalvedorUserID();

        try {
            Calendar regTime = Calendar.getInstance();
            regTime.setTime(DateUtils.parseDate(this.user.getJoinTime()));
            Calendar now = Calendar.getInstance();
            // This counts calendar years only, so a join late in one year viewed early the next
            // gives 1. If the join time fails to parse, the catch below leaves year at 1 and no
            // content is loaded.
            this.year = now.get(Calendar.YEAR) - regTime.get(Calendar.YEAR);
            AppCompatTextView createTimeView = (AppCompatTextView) this.findViewById(R.id.mTvCreateTime);
            String format = "%d年%d月%d日";
            // Calendar.MONTH is zero-based (January is 0), hence the +1; the label shows today's
            // date, not the join date.
            String createTime = String.format(format, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
            createTimeView.setText(createTime);
            // Called only after year is set, since the asset filter compares against it.
            this.getAnniversaryList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setAvatarByDalvedorUserID() {
        // The avatar URL is computed on the io scheduler and delivered to Glide on the main
        // thread, with the default avatar as placeholder.
        Observer<String> disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> it) {
                it.onNext(AvatarUtils.getAvatarUrl(DalvedorAnniversaryActivity.this.user.getDalvedorUserID()));
                it.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        GlideUtils.loadImageWithPlaceholder(DalvedorAnniversaryActivity.this, (CircleImageView) DalvedorAnniversaryActivity.this.findViewById(R.id.mIvAvatar), data, R.drawable.biz_ic_default_avatar);
                    }
                });
        // subscribeWith returns the RespHandler itself; the cast requires RespHandler to be a
        // Disposable and hands it to the base class's add.
        add((Disposable) disposable);
    }

    private void getAnniversaryList() {
        // Only the asset read runs on io. The maps below come after observeOn, so JSON parsing,
        // filtering and the random pick all run on the main thread.
        Observer<String> disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> it) {
                it.onNext(FileUtils.readAssetFile(DalvedorAnniversaryActivity.this, "dalvedor_anniversary.json"));
                it.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, List<DalvedorAnniversary>>() {
                    @Override
                    public List<DalvedorAnniversary> apply(String it) {
                        // The wildcard TypeToken describes a list of DalvedorAnniversary; a null
                        // result is treated like an empty list below.
                        List<DalvedorAnniversary> anniversaryList = (List<DalvedorAnniversary>) JsonUtils.fromJson2(it, new TypeToken<List<? extends DalvedorAnniversary>>() {
                        }.getType());
                        List<DalvedorAnniversary> yearFilterList = new ArrayList<>();
                        if (anniversaryList != null && !anniversaryList.isEmpty()) {
                            // Entries for the current year; after ten years also the generic ones (year -1)
                            for (DalvedorAnniversary anniversary : anniversaryList) {
                                // && binds tighter than ||, so the test reads "year matches, or
                                // (year > 10 and entry is -1)". With year 12, entries for 12 and
                                // -1 are kept; with year 3, only entries for 3 are kept.
                                if (anniversary.getYear() == DalvedorAnniversaryActivity.this.year || DalvedorAnniversaryActivity.this.year > 10 && anniversary.getYear() == -1) {
                                    yearFilterList.add(anniversary);
                                }
                            }
                        }
                        return yearFilterList;
                    }
                })
                .map(new Function<List<DalvedorAnniversary>, String>() {
                    @Override
                    public String apply(List<DalvedorAnniversary> it) {
                        // No matching entry yields an empty string, which clears the content text.
                        if (it.isEmpty()) {
                            return "";
                        } else {
                            // Uniform pick among the kept entries; with three matches, index 0, 1
                            // or 2.
                            int random = new Random().nextInt(it.size());
                            DalvedorAnniversary anniversary = it.get(random);
                            return anniversary.getContent();
                        }
                    }
                })
                .subscribeWith(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        DalvedorAnniversaryActivity.this.handleData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Errors anywhere in the chain arrive here as ApiException through
                        // RespHandler.
                        ToastUtils.show("获取数据失败:" + e.getMessage());
                    }
                });
        add((Disposable) disposable);
    }


    private void handleData(String data) {
        // Only past ten years is the placeholder substituted; year-specific texts are shown
        // verbatim.
        if (this.year > 10) {
            AppCompatTextView contentView = (AppCompatTextView) this.findViewById(R.id.mTvContent);
            // "{n}" stands for the number of years
            String content = StringsKt.replace(data, "{n}", String.valueOf(this.year), false);
            contentView.setText(content);
        } else {
            AppCompatTextView contentView = (AppCompatTextView) this.findViewById(R.id.mTvContent);
            contentView.setText(data);
        }

        // Line count comes from the raw text. Kotlin's split keeps a trailing empty piece, so text
        // ending in a newline counts one extra line.
        List<String> split = StringsKt.split(data, new String[]{"\n"}, false, 0);
        float lineSpace = split.size() > 12 ? DensityUtils.dpToPx(this, 2.0F) : (split.size() > 10 ? DensityUtils.dpToPx(this, 7.0F) : (split.size() > 8 ? DensityUtils.dpToPx(this, 10.0F) : (split.size() > 6 ? DensityUtils.dpToPx(this, 14.0F) : (split.size() > 4 ? DensityUtils.dpToPx(this, 22.0F) : DensityUtils.dpToPx(this, 34.0F)))));
        ((AppCompatTextView) this.findViewById(R.id.mTvContent)).setLineSpacing(lineSpace, 1.0F);
    }

    private void createAnniversaryBitmap() {
        try {
            ConstraintLayout cardView = (ConstraintLayout) this.findViewById(R.id.mClAnniversaryCard);
            // Second argument left at its default value
            Bitmap bitmap = ImageUtils.INSTANCE.createBitmapFromView((View) cardView, 0);
            // Stored even when null, so the download button never saves an older capture after a
            // failed one.
            this.anniversaryCardBitmap = bitmap;
            if (bitmap != null) {
                this.share(bitmap);
            } else {
                // A null capture shows a plain failure toast; exceptions fall to the catch and add
                // their message.
                ToastUtils.show("生成失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("生成失败：" + e.getMessage());
        }

    }

    private void share(Bitmap bitmap) {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();

        shareBoardConfig.setTitleVisibility(false);
        shareBoardConfig.setMenuItemTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text2));
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setCancelButtonText("取消");
        shareBoardConfig.setCancelButtonTextColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_text1));
        shareBoardConfig.setShareboardBackgroundColor(ContextCompat.getColor(this, com.dalvedor.android.R.color.color_base_bg6));
        // Both the shared image and its thumbnail are built from the same card bitmap.
        UMImage image = new UMImage(this, bitmap);
        this.thumb = image;
        if (image != null) {
            image.setThumb(new UMImage(this, bitmap));
        }

        // Read back from the field because the board click handler later shares this same object.
        // SCALE sets how the SDK compresses the image, and the custom button keyword must match
        // the string checked in onShareBoardClick.
        UMImage currentThumb = this.thumb;
        if (currentThumb != null) {
            currentThumb.compressStyle = UMImage.CompressStyle.SCALE;
        }

        (new ShareAction((Activity) this))
                .withMedia(this.thumb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("下载本地", "umeng_sharebutton_custom_download", "umeng_socialize_download", "umeng_socialize_download")
                .setShareboardclickCallback(this.shareBoardListener)
                .setCallback(this.shareListener)
                .open(shareBoardConfig);
    }

    private static void onShareBoardClick(DalvedorAnniversaryActivity activity, SnsPlatform platform, SHARE_MEDIA media) {
        // platform.mKeyword carries the second argument given to addButton in share.
        if ("umeng_sharebutton_custom_download".equals(platform.mKeyword)) {
            // Custom button: save the card locally instead of sharing
            if (activity.anniversaryCardBitmap != null) {
                // Saves the last captured card; if no capture exists, nothing happens and no toast
                // appears.
                activity.showToast(ImageUtils.INSTANCE.saveBitmapToGallery(activity.getMContext(), activity.anniversaryCardBitmap) ? "保存成功" : "保存失败");
            }
        } else {
            // Without a prepared image, a platform pick does nothing.
            if (activity.thumb == null) {
                return;
            }
            // Shares straight to the chosen platform, reporting through the same toast listener as
            // the board.
            new ShareAction((Activity) activity).setPlatform(media).withMedia(activity.thumb)
                    .setCallback(activity.shareListener).share();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started by the share SDK so it can finish the share and
        // call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK's hold on this activity before the card bitmap is freed.
        UMShareAPI.get(this).release();
        Bitmap bitmap = this.anniversaryCardBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            // Cleared after recycle so no later code uses the freed pixels.
            this.anniversaryCardBitmap = null;
        }

        super.onDestroy();
    }
}
