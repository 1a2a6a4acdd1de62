/*
 * Fragment that shows one zoomable image with a loading spinner. newInstance stores the ImageInfo
 * in the arguments. initView finds the views and routes a single tap to the host's
 * OnPreviewCloseListener. initData loads thumbnailUrl with Glide, using or bypassing the caches
 * according to loadCache. onAttach requires the host to implement the listener, and onDetach
 * releases it.
 */
package com.dalvedor.android.biz.widget.media.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.load.LoadingCircleView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PreviewFragment extends BizFragment {
    private static final String ARG_ITEM = "item";
    private ImageViewTouch imageView;
    private LoadingCircleView loading;
    private OnPreviewCloseListener listener;

    /**
     * The item goes through the arguments Bundle as a Parcelable, so the fragment still has it
     * when the system recreates it.
     */
    public static PreviewFragment newInstance(ImageInfo item) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return com.dalvedor.android.R.layout.biz_fragment_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        imageView = (ImageViewTouch) view.findViewById(com.zhihu.matisse.R.id.image_view);
        // FIT_TO_SCREEN scales the whole image to fit inside the view before the user zooms.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        loading = view.findViewById(com.dalvedor.android.R.id.loading);
        // A single tap closes the preview, but only while attached; after onDetach the listener is
        // null and the tap does nothing.
        imageView.setSingleTapListener(this::onImageTapped);
    }

    private void onImageTapped() {
        if (listener != null) listener.onPreviewClose();
    }

    @Override
    public void initData() {
        assert getArguments() != null;
        ImageInfo item = getArguments().getParcelable(ARG_ITEM);

        // Without an item the method returns before the spinner starts, so nothing is loaded or
        // shown.
        if (item == null) {
            return;
        }

        loading.startLoading();
        loading.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        // loadCache false skips both the memory and the disk cache, so each load fetches the image
        // again. loadCache true caches everything Glide can.
        options.skipMemoryCache(!item.loadCache);
        options.diskCacheStrategy(item.loadCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        options.error(com.dalvedor.android.R.drawable.biz_ic_preview_load_failed);

        // Loads thumbnailUrl, which the ImageInfo constructors set equal to bigImageUrl.
        Glide.with(mContext)
                .load(item.thumbnailUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loading.stopLoading();
                        loading.setVisibility(View.GONE);
                        // Both callbacks only hide the spinner and return false, so Glide still
                        // puts the error drawable or the loaded image into imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading.stopLoading();
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when attached to a host that cannot receive onPreviewClose.
        if (!(context instanceof OnPreviewCloseListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnPreviewCloseListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment does not keep the detached activity and a late tap
        // cannot call it.
        listener = null;
    }
}
