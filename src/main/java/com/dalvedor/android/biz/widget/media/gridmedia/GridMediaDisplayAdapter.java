/*
 * Shows a read-only grid of images and videos and opens a viewer when one is tapped. Binding hides
 * the delete control, loads each thumbnail through Glide with center-crop and full disk caching,
 * and shows a play badge on type 2 items. A tap on a type 1 item gathers every type 1 path into a
 * preview list and opens it at the tapped one. A tap on a type 2 item plays its path in the video
 * player.
 */
package com.dalvedor.android.biz.widget.media.gridmedia;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;
import com.dalvedor.android.biz.widget.video.VideoPlayer;

import java.util.ArrayList;

public final class GridMediaDisplayAdapter  extends BaseQuickAdapter<IGridMedia, BaseViewHolder> {

    public GridMediaDisplayAdapter() {
        super(R.layout.biz_item_grid_media, null);

        setOnItemClickListener((l, v, p) -> openMedia(p));

    }

    @Override
    protected void convert(BaseViewHolder holder, IGridMedia item) {

        // The item layout is shared with the selector grid and carries a delete control, which
        // this display-only grid always hides.
        holder.setGone(R.id.ll_delete, true);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6f6f6_white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Context context = getContext();
        // The path goes through GlideUtils.resolveUrl before loading, unlike the selector adapter,
        // which passes the raw path.
        String url = GlideUtils.resolveUrl(item.getPath());
        ImageView imageView = holder.getView(R.id.iv_image);
        GlideUtils.loadImageWithOptions(context, imageView, url, options);

        holder.setVisible(R.id.iv_video_play, item.getType() == 2);

    }

    private final void openMedia(int position){
        IGridMedia item = getItem(position);


        // Only type 1 items go into the preview list, so the index counts images only. For
        // example, data [image A, video V, image B] with B tapped gives the list [A, B] and
        // currIdx 1. If two images share a path, the later one wins.
        if(item.getType()==1){
            ArrayList<ImageInfo> images = new ArrayList<>();
            int currIdx = 0;
            for (IGridMedia imageItem : getData()) {
                if (imageItem.getType() == 1) {
                    images.add(new ImageInfo(imageItem.getPath()));
                    if (TextUtils.equals(imageItem.getPath(), item.getPath())) {
                        currIdx = images.size() - 1;
                    }
                }
            }
            ImagePreviewActivity.start(getContext(), images, currIdx);
        }
        else {
            // Items of any type other than 1 or 2 open nothing.
            if(item.getType() == 2){
                VideoPlayer arg1 = VideoPlayer.Companion.create().setTitle("");
                String item1 = item.getPath();
                arg1.setUrl(item1).play(getContext());

            }
        }
    }


}
