package com.dalvedor.android.biz.widget.video;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\b\0\u0018\0 \u00062\u00020\u0001:\u0001\u0006B\u0005\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/widget/video/VideoPlayerActivity;", "Lcom/dalvedor/android/base/android/BaseActivity;", "()V", "isPause", "", "isPlay", "Companion", "module-base_release"}, xi = 48)
public final class VideoPlayerActivity extends com.dalvedor.android.base.android.BaseActivity
{
    private boolean isPlay;
    private boolean isPause;
    private static final String EXTRA_TITLE = "extraTitle";
    private static final String EXTRA_URL = "extraUrl";
    public static final VideoPlayerActivity.VideoPlayerIntentFactory intentFactory;
    
    @Override
    public void _$_clearFindViewByIdCache()
    {
    }
    
    public VideoPlayerActivity()
    {
        super();
    }
    
    static
    {
        intentFactory = new VideoPlayerActivity.VideoPlayerIntentFactory((DefaultConstructorMarker)null);
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/widget/video/VideoPlayerActivity$Companion;", "", "()V", "EXTRA_TITLE", "", "EXTRA_URL", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "title", "url", "module-base_release"}, xi = 48)
    public static final class VideoPlayerIntentFactory
    {
        private VideoPlayerIntentFactory()
        {
            super();
        }
        
        public final android.content.Intent createIntent(android.content.Context context, java.lang.String title, java.lang.String url)
        {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            android.content.Intent intent = new android.content.Intent(context, VideoPlayerActivity.class);
            intent.putExtra("extraTitle", title);
            intent.putExtra("extraUrl", url);
            return intent;
        }
        
        public VideoPlayerIntentFactory(DefaultConstructorMarker $constructor_marker)
        {
            this();
        }
    }
}
