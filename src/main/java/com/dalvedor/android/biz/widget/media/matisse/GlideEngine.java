package com.dalvedor.android.biz.widget.media.matisse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f.h;
import com.bumptech.glide.j;

/**
 * Image engine for the media picker, backed by Glide.
 */
public class GlideEngine implements com.zhihu.matisse.a.a_2 {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The same resize value is used for width and height, so the requested size is square.
        com.bumptech.glide.d_2.c(context)
                .j()
                .b(uri)
                .a(new h()
                        .e(resize, resize)
                        .c(placeholder)
                        .k())
                .a(imageView);
    }

    /**
     * Builds the same request as the overload above. Both placeholder overloads must stay in step
     * if one changes.
     */
    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.d_2.c(context)
                .j()
                .b(uri)
                .a(new h()
                        .e(resize, resize)
                        .c(placeholder)
                        .k())
                .a(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Width and height are passed separately here, unlike the placeholder overloads.
        com.bumptech.glide.d_2.c(context)
                .b(uri)
                .a(new h()
                        .e(resizeX, resizeY)
                        .a(j.HIGH)
                        .m())
                .a(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Differs from the overload above only in the extra call after the context lookup. The
        // size and priority options are the same.
        com.bumptech.glide.d_2.c(context)
                .k()
                .b(uri)
                .a(new h()
                        .e(resizeX, resizeY)
                        .a(j.HIGH)
                        .m())
                .a(imageView);
    }

    @Override
    public boolean a() {
        return true;
    }
}
