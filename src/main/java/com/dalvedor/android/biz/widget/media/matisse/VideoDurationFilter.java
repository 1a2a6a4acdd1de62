/*
 * Acts as a Matisse filter covering every video MIME type: it rejects a clip longer than a limit
 * given in seconds.
 */
package com.dalvedor.android.biz.widget.media.matisse;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Locale;
import java.util.Set;

/**
 * 视频时长过滤器，过滤掉超过时长的视频
 */
public class VideoDurationFilter extends Filter {

    private int maxDurationSeconds; // 秒

    public VideoDurationFilter(int maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return MimeType.ofVideo();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {

        if (!needFiltering(context, item)) {
            return null;
        }

        // Item duration is in milliseconds, so the limit is scaled by 1000. With 15 seconds, a
        // 15000 ms clip passes and a 15001 ms one is rejected.
        if (item.duration > maxDurationSeconds * 1000) {
            return new IncapableCause(0, String.format(Locale.CHINA, "仅支持%d秒以内短视频", maxDurationSeconds));
        }
        return null;
    }
}
