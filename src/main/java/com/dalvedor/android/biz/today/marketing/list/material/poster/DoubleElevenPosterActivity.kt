/*
 * Shows a swipeable gallery of four posters, fetches the user's QR-code link for them, and lets
 * the user share or save a snapshot of the poster on screen. initData reads the user id and starts
 * the request. On success every poster gets the link and the banner is rebound. On failure an
 * error state appears, and tapping it retries. The title bar menu renders the visible poster into
 * a bitmap, and share() opens a share board on it; the bitmap and image are kept in fields because
 * the board callback reads them later, and onDestroy releases both the share SDK and the bitmap.
 */
package com.dalvedor.android.biz.today.marketing.list.material.poster

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.R as BaseR
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.ImageUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.utils.ShareBoardlistener
import com.youth.banner.Banner
import com.youth.banner.indicator.RoundLinesIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_material_double_eleven_poster.*

class DoubleElevenPosterActivity : BizActivity() {

    // Takes no extras, because the activity loads the user id and link itself in initData.
    companion object {
        fun createIntent(
            context: Context,
        ): Intent {
            return Intent(context, DoubleElevenPosterActivity::class.java)
        }
    }

    // Snapshot of the poster on screen; kept so the save button in shareBoardListener writes the
    // same bitmap, and recycled in onDestroy.
    private var qrCodePosterBitmap: Bitmap? = null
    // Share image built from the snapshot; shareBoardListener reuses it for platform taps and does
    // nothing while it is null.
    private var thumb: UMImage? = null

    private var dalvedorUserId = 0
    // Placeholder each poster carries until getMarketingQRCodeUrl succeeds and overwrites this
    // field and every poster.
    private var exclusiveUrl = "分享二维码链接为空"

    // Built with the placeholder link; the same list instance goes to the adapter in initView and
    // again to setDatas after the fetch, so items are updated in place.
    val posters = mutableListOf(
        DoubleElevenPoster(R.drawable.biz_today_bg_double_eleven_2024_poster_1, exclusiveUrl),
        DoubleElevenPoster(R.drawable.biz_today_bg_double_eleven_2024_poster_2, exclusiveUrl),
        DoubleElevenPoster(R.drawable.biz_today_bg_double_eleven_2024_poster_3, exclusiveUrl),
        DoubleElevenPoster(R.drawable.biz_today_bg_double_eleven_2024_poster_4, exclusiveUrl),
    )

    override val layoutId: Int
        get() = R.layout.biz_today_activity_material_double_eleven_poster

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mTitleBar.setMenuText("分享")
        mTitleBar.setTitleText("专属海报")
        // Stays visible until the request ends: hidden on success, switched to ERROR on failure.
        mLoadingView.showType(LoadingView.LOADING)
        @Suppress("UNCHECKED_CAST")
        val banner = banner as Banner<DoubleElevenPoster, DoubleElevenPosterAdapter>
        banner.addBannerLifecycleObserver(this)
        banner.setIndicator(RoundLinesIndicator(this))
        banner.isAutoLoop(false)
        // 设置画廊效果
        banner.setBannerGalleryEffect(50, 10);
        banner.setAdapter(DoubleElevenPosterAdapter(posters))
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            createBitmap()
        }
        // Retry path: tapping the error layout reruns the request with the id stored in initData.
        mLoadingView.setOnEmptyLayoutClickListener {
            getMarketingQRCodeUrl(dalvedorUserId)
        }
    }

    override fun initData() {
        // Read once here; the retry handler reuses this field.
        dalvedorUserId = UserCache.getUserID(this)
        getMarketingQRCodeUrl(dalvedorUserId)
    }

    private fun getMarketingQRCodeUrl(dalvedorUserId: Int) {
        MarketingMaterialApiService.getInstance(mContext, DalvedorClient.BASE_API_WEB_API_URL)
            .getMarketingQRCodeUrl(dalvedorUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<DoubleElevenPoster>(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object :
                RespHandler<DoubleElevenPoster>() {
                override fun onSuccess(data: DoubleElevenPoster) {
                    exclusiveUrl = data.exclusiveUrl
                    // All posters share the one link; setDatas then rebinds the banner so each
                    // page shows it.
                    posters.forEach { it.exclusiveUrl = exclusiveUrl }
                    banner.adapter.setDatas(posters)
                    mLoadingView.hide()
                }

                override fun onFailure(e: ApiException) {
                    mLoadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    private fun createBitmap() {
        try {
            // ViewPager2 holds its pages in an internal RecyclerView at child index 0, whose
            // layout manager finds the view for banner.currentItem. A failed cast or lookup lands
            // in the catch, which toasts the exception message.
            val child = banner.viewPager2.getChildAt(0)
            val layoutManager = (child as RecyclerView).layoutManager
            val view = layoutManager?.findViewByPosition(banner.currentItem)
            qrCodePosterBitmap =
                view?.findViewById<RelativeLayout>(R.id.mClPoster)?.let {
                    ImageUtils.createBitmapFromView(
                        it
                    )
                }
            qrCodePosterBitmap?.let { share(it) } ?: ToastUtils.show("生成失败")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("生成失败：${e.message}")
        }
    }

    private fun share(bitmap: Bitmap) {
        val config = ShareBoardConfig()
        config.setTitleVisibility(false)
        config.setMenuItemTextColor(ContextCompat.getColor(this, BaseR.color.color_base_text2))
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonText("取消")
        config.setCancelButtonTextColor(ContextCompat.getColor(this, BaseR.color.color_base_text1))
        config.setShareboardBackgroundColor(ContextCompat.getColor(this, BaseR.color.color_base_bg6))
        // The same bitmap serves as both the image and its thumbnail, and the shared image uses
        // SCALE compression.
        thumb = UMImage(this, bitmap)
        thumb?.setThumb(UMImage(this, bitmap))
        thumb?.compressStyle = UMImage.CompressStyle.SCALE

        // The board lists the two WEIXIN targets plus a custom save button whose keyword
        // shareBoardListener matches; board taps go to that listener, and share outcomes go to
        // shareListener.
        ShareAction(this)
            .withMedia(thumb)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .addButton("保存图片",
                "umeng_sharebutton_custom_download",
                "umeng_socialize_download",
                "umeng_socialize_download")
            .setShareboardclickCallback(shareBoardListener)
            .setCallback(shareListener)
            .open(config)
    }

    // Save button: writes the snapshot to the gallery and toasts the Boolean result; if the
    // snapshot is null it does nothing. Any other entry shares thumb to the tapped platform.
    private val shareBoardListener = ShareBoardlistener { snsPlatform, share_media ->
        if (snsPlatform.mKeyword == "umeng_sharebutton_custom_download") {
            qrCodePosterBitmap?.let { bitmap ->
                val saveToGallery = ImageUtils.saveBitmapToGallery(mContext, bitmap)
                showToast(if (saveToGallery) "保存成功" else "保存失败")
            }
        } else {
            if (thumb == null) return@ShareBoardlistener

            ShareAction(this)
                .setPlatform(share_media)
                .withMedia(thumb)
                .setCallback(shareListener)
                .share()
        }
    }

    // Reports each share outcome with a toast; onStart is left empty.
    private val shareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            showToast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            showToast("分享出错：${t.message}")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            showToast("分享取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on so the share SDK receives results from screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Releases the SDK before super; the bitmap is recycled and nulled so no later path reads
        // a recycled bitmap.
        UMShareAPI.get(this).release()
        qrCodePosterBitmap?.let {
            it.recycle()
            qrCodePosterBitmap = null
        }
        super.onDestroy()
    }
}
