package com.dalvedor.android.biz.widget.video;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \f2\u00020\u0001:\u0001\fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\u000e\u0010\n\u001a\u00020\u00002\u0006\u0010\u0003\u001a\u00020\u0004J\u000e\u0010\u000b\u001a\u00020\u00002\u0006\u0010\u0005\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/widget/video/VideoPlayer;", "", "()V", "title", "", "url", "play", "", "context", "Landroid/content/Context;", "setTitle", "setUrl", "Companion", "module-base_release"}, xi = 48)
public final class VideoPlayer
{
    private java.lang.String title;
    private java.lang.String url;
    public static final VideoPlayer.VideoPlayerFactory Companion;
    
    public final VideoPlayer setTitle(java.lang.String title)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        return this;
    }
    
    public final VideoPlayer setUrl(java.lang.String url)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        return this;
    }
    
    public final void play(android.content.Context context)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        java.lang.String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(this.url);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(extension, "getFileExtensionFromUrl(url)");
        java.lang.String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "video/*";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull((java.lang.Object)mimeType);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mimeType, "getSingleton().getMimeTy\u2026romExtension(extension)!!");
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
        intent.setDataAndType(android.net.Uri.parse(this.url), mimeType);
        context.startActivity(intent);
    }
    
    public VideoPlayer()
    {
        super();
        this.title = "";
        this.url = "";
    }
    
    static
    {
        Companion = new VideoPlayer.VideoPlayerFactory((DefaultConstructorMarker)null);
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/widget/video/VideoPlayer$Companion;", "", "()V", "with", "Lcom/dalvedor/android/biz/widget/video/VideoPlayer;", "module-base_release"}, xi = 48)
    public static final class VideoPlayerFactory
    {
        
        public final VideoPlayer create()
        {
            return new VideoPlayer();
        }
        
        private VideoPlayerFactory()
        {
            super();
        }
        
        public VideoPlayerFactory(DefaultConstructorMarker $constructor_marker)
        {
            this();
        }
    }
}
