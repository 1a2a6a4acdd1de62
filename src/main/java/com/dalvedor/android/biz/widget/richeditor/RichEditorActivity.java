package com.dalvedor.android.biz.widget.richeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.model.Attachments;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u0004\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\bH\u0016J\u001c\u0010\n\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\"\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0011\u001a\u00020\u00042\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\u0016\u0010\u0014\u001a\u00020\b2\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016H\u0003J\u0016\u0010\u0018\u001a\u00020\b2\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016H\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u001b", d2 = {"Lcom/dalvedor/android/biz/widget/richeditor/RichEditorActivity;",
        "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "initData", "",
        "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;",
        "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "pictureCompress",
        "originalPathList", "", "", "uploadImage", "pathList", "Companion", "module-base_release"}, xi = 48)
public final class RichEditorActivity extends BizActivity {
    public static final String EXTRA_RESULT_HTML = "extraResultHtml";
    private static final String EXTRA_TITLE = "extraTitle";
    private static final String EXTRA_PLACEHOLDER = "placeholderHtml";
    private static final String EXTRA_HTML = "extraHtml";
    public static final RichEditorActivity.Companion COMPANION = new RichEditorActivity.Companion();

    /** The companion's createIntent, as the Kotlin callers call it. */
    public static Intent createIntent(Context context, String title, String placeholder, String html) {
        return COMPANION.createIntent(context, title, placeholder, html);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_rich_editor;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        this.requestInterceptParentGlobalLayoutListener();
        ((RichEditorView)this.findViewById(R.id.mRichEditor)).setSupportCamera(false);

    }


    @Override
    public void initEvent() {
        View titleBar = this.findViewById(R.id.mTitleBar);

        @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>",
                ""}, xi = 48)
        final class OnSaveClick extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.saveAndFinish();
                return Unit.INSTANCE;
            }

            public final void saveAndFinish() {
                Intent result = new Intent();
                result.putExtra("extraResultHtml", ((RichEditorView) RichEditorActivity.this.findViewById(R.id.mRichEditor)).getHtml());
                RichEditorActivity.this.setResult(Activity.RESULT_OK, result);
                RichEditorActivity.this.finish();
            }

            OnSaveClick() {
                 super(0);
                   }
            }


        ((TitleBar)titleBar).setOnMenuClickListener((Function0)(new OnSaveClick()));
    }

    @Override
    public void initData() {
        Intent intent = this.getIntent();
        View titleBar = this.findViewById(R.id.mTitleBar);
        ((TitleBar)titleBar).setTitleText(intent.getStringExtra("extraTitle"));
        String html = intent.getStringExtra("extraHtml");
        String stringExtra = html;
        if (TextUtils.isEmpty((CharSequence)stringExtra)) {
            ((RichEditorView)this.findViewById(R.id.mRichEditor)).setPlaceholder(intent.getStringExtra("placeholderHtml"));
        } else {
            ((RichEditorView)this.findViewById(R.id.mRichEditor)).setHtml(html);
        }

    }


    private final void pictureCompress(List<String> originalPathList) {
        final String targetDir = AppDirectories.getImagesDir();
        final RichEditorActivity activity = this;

        // compress into files named by timestamp, then collect their absolute paths
        Flowable.just(originalPathList).map(path -> Luban.with(activity.getMContext()).load(path).ignoreBy(800)
                .setRenameListener((OnRenameListener) filePath -> System.currentTimeMillis() + ".png").setTargetDir(targetDir).get()
        ).map(files -> {
            List<String> paths = new ArrayList<>();
            for (File file : (List<File>) files) {
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((FlowableTransformer) this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError((Consumer<Throwable>) error -> activity.showToast("压缩图片出错"))
                .subscribe((Consumer<List<String>>) compressPathList -> activity.uploadImage(compressPathList), (Consumer<Throwable>) error -> { });
    }

    private final void uploadImage(List<String> pathList) {
        FileUploader.getInstance().upload(pathList, (UploadCallback) (new UploadCallback() {
            @Override
            public void onStart() {
                RichEditorActivity.this.showLoading();
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                RichEditorActivity.this.dismissLoading();
                Iterator<FastDFS> iterator = fastDFSList.iterator();

                while (iterator.hasNext()) {
                    FastDFS image = iterator.next();
                    ((RichEditorView) RichEditorActivity.this.findViewById(R.id.mRichEditor)).insertAttachment(new Attachments("", image.getPath()));
                }

            }

            @Override
            public void onFailure(Exception e) {
                RichEditorActivity.this.dismissLoading();
                RichEditorActivity.this.showToast("上传图片失败：" + e.getMessage());
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RichEditorConstants.pick_request_code && resultCode == Activity.RESULT_OK) {
            List<String> selected = MatisseHelper.obtainPaths(data);
            this.pictureCompress(selected);
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J&\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/widget/richeditor/RichEditorActivity$Companion;",
            "", "()V", "EXTRA_HTML", "", "EXTRA_PLACEHOLDER", "EXTRA_RESULT_HTML", "EXTRA_TITLE", "createIntent",
            "Landroid/content/Intent;", "context", "Landroid/content/Context;", "title", "placeholder", "html",
            "module-base_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String title, String placeholder, String html) {
            Intent it = new Intent(context, RichEditorActivity.class);
            it.putExtra("extraTitle", title);
            it.putExtra("placeholderHtml", placeholder);
            it.putExtra("extraHtml", html);

            return it;
        }

    }
}
