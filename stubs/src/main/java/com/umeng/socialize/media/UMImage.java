// Stands in for Umeng Share's UMImage (com.umeng.umsdk:share-core, not served): an image from a bitmap, a file, a
// drawable resource or an address. A local image is written to the app's cache and shared
// through its FileProvider; an image on the web is shared as its address.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage extends BaseMediaObject {
    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Context context;
    private Bitmap bitmap;
    private File file;
    private String url;
    private int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /** A web address, or the path of a local file. */
    public UMImage(Context context, String url) {
        this.context = context;
        if (url != null && new File(url).isFile()) {
            this.file = new File(url);
        } else {
            this.url = url;
        }
    }

    /** The address of an image on the web, or null for a local image. */
    public String getUrl() {
        return url;
    }

    /** The image as a file, written to the cache when it is a bitmap or a resource. */
    public File asFile() throws IOException {
        if (file != null) {
            return file;
        }
        if (bitmap == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        file = out;
        return out;
    }

    public enum CompressStyle {
        SCALE,
        QUALITY
    }
}
