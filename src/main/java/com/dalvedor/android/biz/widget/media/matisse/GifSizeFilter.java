package com.dalvedor.android.biz.widget.media.matisse;

import android.content.Context;
import android.graphics.Point;

import com.dalvedor.android.R;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * GIF 过滤器，过滤掉尺寸过小或文件过大的 GIF
 */
public class GifSizeFilter extends com.zhihu.matisse.b.a_2 {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {

        this.minWidth = minWidth;
        this.minHeight = minHeight;
        // The limit is in bytes, as the constructor parameter name says.
        maxSize = maxSizeInBytes;

    }

    @Override
    public Set<com.zhihu.matisse.c_2> a() {
        return new HashSet<com.zhihu.matisse.c_2>(){{add(com.zhihu.matisse.c_2.GIF);}};
    }

    @Override
    public com.zhihu.matisse.internal.entity.b_2 a(Context context, Item item) {

        if (!b(context, item)) {
            // Returning null lets the item through; only a non-null result rejects it.
            return null;
        }

        Point size = com.zhihu.matisse.internal.a.d_2.b(context.getContentResolver(), item.a());
        // Either side below its minimum, or a file larger than maxSize, rejects the GIF. Both
        // dimensions must pass on their own.
        if (size.x < minWidth || size.y < minHeight || item.f > maxSize) {
            return new com.zhihu.matisse.internal.entity.b_2(1, context.getString(R.string.biz_text_error_gif, minWidth,
                    String.valueOf(com.zhihu.matisse.internal.a.d_2.a(maxSize))));
        }

        // The GIF passed every check, so null accepts it.
        return null;
    }
}
