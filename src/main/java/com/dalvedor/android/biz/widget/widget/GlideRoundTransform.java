/*
 * Centre-crops a picture to the target size and then rounds its corners. The radius is turned from
 * dp into pixels once, in the constructor. equals, hashCode and the disk cache key all depend on
 * that pixel radius, so Glide keeps separate cached results for each radius.
 */
package com.dalvedor.android.biz.widget.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: the picture centre-cropped, with its corners rounded by the given radius in dp.
 */
public class GlideRoundTransform extends CenterCrop {
    private static final String ID = "com.dalvedor.android.biz.widget.widget.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // With density 3 and 4 dp the radius is 12 px. The cast drops fractions, so density 1.5
        // and 3 dp give 4 px, not 4.5.
        this.radius = (int) (context.getResources().getDisplayMetrics().density * radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = super.transform(pool, toTransform, outWidth, outHeight);
        // Rounding the cropped bitmap puts the corners on the output's edges, not on the source's.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the class ID followed by the pixel radius, so transforms with equal
        // radii share cached results on disk.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
