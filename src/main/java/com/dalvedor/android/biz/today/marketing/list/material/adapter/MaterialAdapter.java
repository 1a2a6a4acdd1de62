/*
 * Binds each material item into a list row with its text, counters, liked and collected states, a
 * status icon and its media. The status icon and the text in the create-time slot depend on the
 * page type, which `setType` stores and `convert` reads on every bind, so it should be set before
 * rows are bound. Media show either as one rounded video cover with a play button or as a
 * nine-grid of images. Every branch resets the views it touches, because rows are recycled.
 */
package com.dalvedor.android.biz.today.marketing.list.material.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.ninegridview.NineGridView;
import com.dalvedor.android.biz.widget.media.ninegridview.NineGridViewClickAdapter;
import com.dalvedor.android.biz.widget.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public final class MaterialAdapter extends BaseQuickAdapter<Material.MaterialModel, BaseViewHolder> implements LoadMoreModule {
    /**
     * The status icons are loaded once from the application context when the adapter is built, and
     * every row reuses them.
     */
    private Drawable mIcShare = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_marketing_material_share);
    private Drawable mIcTop = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_marketing_material_top);
    private Drawable mIcNotPass = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_marketing_material_not_pass);
    private Drawable mIcPendingReview = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_marketing_material_pending_review);
    private Drawable mIcPass = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_today_ic_marketing_material_passed);
    /**
     * The page type defaults to 0, so until `setType` is called, pinned items get the top icon.
     */
    private int type;

    /**
     * Passing null starts the adapter with no data. The registered child ids send taps on the
     * counters and the play button to the host's child-click listener.
     */
    public MaterialAdapter() {
        super(R.layout.biz_today_item_marketing_material, null);
        addChildClickViewIds(R.id.mTvCollect, R.id.mTvLike, R.id.mTvComment, R.id.mTvForward, R.id.mIvVideoPlay);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Material.MaterialModel materialModel) {
        // Every branch of the switch below assigns this, including null, so a recycled row never
        // keeps an icon from its previous item.
        Drawable drawable;
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContent)).setText(materialModel.getJokeContent());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCollect)).setText(String.valueOf(materialModel.getCollectCount()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCollect)).setSelected(materialModel.isCollect());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvLike)).setText(String.valueOf(materialModel.getThumbUpCount()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvLike)).setSelected(materialModel.isThumbUp());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvComment)).setText(String.valueOf(materialModel.getCommentCount()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvForward)).setText(String.valueOf(materialModel.getShareCount()));
        AppCompatImageView appCompatImageView = (AppCompatImageView) baseViewHolder.itemView.findViewById(R.id.mIvStatus);
        // The status icon depends on the page type
        switch (this.type) {
            case 0:
                // `isTop` returns an int, and only 1 shows the icon. For example, 0 or 2 leaves
                // the status view empty.
                drawable = materialModel.isTop() == 1 ? this.mIcTop : null;
                break;
            case 1:
                // Review status selects one of three icons. Any value other than -1, 0 or 1 clears
                // the icon.
                switch (materialModel.getStatus()) {
                    case -1:
                        drawable = this.mIcNotPass;
                        break;
                    case 0:
                        drawable = this.mIcPendingReview;
                        break;
                    case 1:
                        drawable = this.mIcPass;
                        break;
                    default:
                        drawable = null;
                        break;
                }
                break;
            // On this page type the icon only marks items whose share flag is set.
            case 4:
                if (!materialModel.isShare()) {
                    drawable = null;
                    break;
                } else {
                    drawable = this.mIcShare;
                    break;
                }
            default:
                drawable = null;
                break;
        }
        appCompatImageView.setImageDrawable(drawable);
        // Type 4 puts the task time in the create-time view, and other types put the creator
        // there. The collect counter below is hidden only for type 1.
        if (this.type == 4) {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(materialModel.getTaskTime());
        } else {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(materialModel.getCreator());
        }
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCollect)).setVisibility(this.type == 1 ? View.GONE : View.VISIBLE);
        // A single video is shown as a cover with a play button, anything else in the nine-grid view
        if (materialModel.getMedias().size() == 1 && ((Material.MaterialModel.MaterialMedia) materialModel.getMedias().get(0)).getMediaType() == 2) {
            // Only the first media entry is used. Its URL is loaded as the cover image, with the
            // radius value 3 passed to the round transform. The early return skips the grid setup
            // while the grid is hidden.
            baseViewHolder.itemView.findViewById(R.id.mIvVideoDisplayCover).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mIvVideoPlay).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.findViewById(R.id.mNineGridView).setVisibility(View.GONE);
            Context context = getContext();
            View findViewById = baseViewHolder.itemView.findViewById(R.id.mIvVideoDisplayCover);
            ImageView imageView = (ImageView) findViewById;
            String mediaUrl = ((Material.MaterialModel.MaterialMedia) materialModel.getMedias().get(0)).getMediaUrl();
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(getContext(), 3));
            GlideUtils.loadImageWithOptions(context, imageView, mediaUrl, requestOptions);
            return;
        }
        // This reverses the visibility set by the video branch, for rows recycled from a video
        // item.
        baseViewHolder.itemView.findViewById(R.id.mIvVideoDisplayCover).setVisibility(View.GONE);
        baseViewHolder.itemView.findViewById(R.id.mIvVideoPlay).setVisibility(View.GONE);
        baseViewHolder.itemView.findViewById(R.id.mNineGridView).setVisibility(View.VISIBLE);
        // A new grid adapter is built on each bind from the media URLs, in list order. An empty
        // media list gives an empty grid.
        List arrayList = new ArrayList();
        for (Material.MaterialModel.MaterialMedia materialMedia : materialModel.getMedias()) {
            arrayList.add(new ImageInfo(materialMedia.getMediaUrl()));
        }
        ((NineGridView) baseViewHolder.itemView.findViewById(R.id.mNineGridView)).setAdapter(new NineGridViewClickAdapter(getContext(), arrayList));
    }

    /**
     * Only rows bound after this call use the new type.
     */
    public final void setType(int type) {
        this.type = type;
    }
}
