package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;

import java.util.ArrayList;

/**
 * Image URLs and loading. Uploaded files (avatars, photos) are stored as paths on the file
 * service, BASE_API_STA_SERVICE_URL; a full http(s) URL or a local path is used as it is.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    /**
     * The URL of an uploaded file from its stored path; "" for none.
     */
    public static String resolveUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                || path.startsWith("/storage") || path.startsWith("content://")) {
            return path;
        }
        return DalvedorClient.BASE_API_STA_SERVICE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The URL of an image stored under the file name (as avatars are).
     */
    public static String getImageUrlByFileName(String fileName) {
        return resolveUrl(fileName);
    }

    public static void loadImageWithOptions(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        loadImageWithOptions(context, imageView, url, new RequestOptions().placeholder(placeholder));
    }

    public static void loadImageWithPlaceholderAndError(Context context, ImageView imageView, String url, int placeholder, int error) {
        loadImageWithOptions(context, imageView, url, new RequestOptions().placeholder(placeholder).error(error));
    }

    /**
     * The images of a comma-separated list of stored paths, for the image viewer.
     */
    public static ArrayList<ImageInfo> toImageList(String paths) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        if (!TextUtils.isEmpty(paths)) {
            for (String path : paths.split(",")) {
                if (!TextUtils.isEmpty(path.trim())) {
                    images.add(new ImageInfo(resolveUrl(path.trim())));
                }
            }
        }
        return images;
    }
}
