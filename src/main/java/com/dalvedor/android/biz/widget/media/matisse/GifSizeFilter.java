/*
 * Acts as a Matisse picker filter for GIFs only: it rejects one whose pixel width or height is
 * below the minimum, or whose file size exceeds a byte limit. The base class's needFiltering
 * decides whether an item is checked at all.
 */
package com.dalvedor.android.biz.widget.media.matisse;

import android.content.Context;
import android.graphics.Point;

import com.dalvedor.android.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * GIF 过滤器，过滤掉尺寸过小或文件过大的 GIF
 */
public class GifSizeFilter extends Filter {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {

        this.minWidth = minWidth;
        this.minHeight = minHeight;
        maxSize = maxSizeInBytes;

    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Anonymous HashSet subclass whose initializer adds GIF as the only constrained type.
        return new HashSet<MimeType>(){{add(MimeType.GIF);}};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {

        if (!needFiltering(context, item)) {
            return null;
        }

        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // With MatisseHelper's values (320, 320, 5 * 1048576 bytes), a 300x400 GIF fails on width
        // and a 6 MB one fails on size. The message shows minWidth and the limit in MB, not
        // minHeight.
        if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
            return new IncapableCause(1, context.getString(R.string.biz_text_error_gif, minWidth,
                    String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize))));
        }

        return null;
    }
}
