package com.dalvedor.android.biz.widget.media.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f.a.p;
import com.bumptech.glide.f.g;
import com.bumptech.glide.f.h;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.widget.drawable.Loading;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * One zoomable page of the preview. A single tap hands closing over to the host.
 */
public class PreviewFragment extends BizFragment {
    private static final String ARG_ITEM = "item";
    private ImageViewTouch imageView;
    private Loading loading;
    private OnPreviewCloseListener listener;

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
        imageView.setDisplayType(ImageViewTouchBase.a_2.FIT_TO_SCREEN);
        loading = view.findViewById(com.dalvedor.android.R.id.loading);
        imageView.setSingleTapListener(this::onImageTapped);
    }

    private void onImageTapped() {
        if (listener != null) listener.onPreviewClose();
    }

    @Override
    public void initData() {
        // newInstance always sets the arguments. A null item just leaves the page empty.
        assert getArguments() != null;
        ImageInfo item = getArguments().getParcelable(ARG_ITEM);

        if (item == null) {
            return;
        }

        // The indicator runs until one of the two callbacks below fires.
        loading.start();
        loading.setVisibility(View.VISIBLE);
        h options = new h();
        // Both settings depend on loadCache, so flipping it changes them together.
        options.d(!item.loadCache);
        options.a(item.loadCache ? j.a : j.b);
        options.c(com.dalvedor.android.R.drawable.biz_ic_preview_load_failed);

        d_2.c(mContext)
                .b(item.thumbnailUrl)
                .a(options)
                .a(new g<Drawable>() {
                    // Failure and success both hide the indicator, so it stops on either outcome.
                    @Override
                    public boolean a(q e, Object model, p target, boolean isFirstResource) {
                        loading.stop();
                        loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, p<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                        loading.stop();
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .a(imageView);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement OnPreviewCloseListener, which BasePreviewActivity does.
        if (!(context instanceof OnPreviewCloseListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnPreviewCloseListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a tap after detaching reaches no activity.
        listener = null;
    }
}
