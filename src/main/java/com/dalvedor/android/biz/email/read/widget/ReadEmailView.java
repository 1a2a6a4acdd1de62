/*
 * Compound view that loads an email into a zoomable web view, lists the attachments with supported
 * extensions, and runs a save, view or share flow for each one. A tap opens a bottom dialog.
 * Saving enqueues a download, and when it completes the file is recorded in downloadedFiles under
 * the resolved URL. View and share later look up that same key. The host context must be an
 * RxAppCompatActivity for the dialog and an EmailDetailActivity for sharing. release tears down
 * the web view and cancels the latest download.
 */
package com.dalvedor.android.biz.email.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.utils.FileOpenUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.email.AttachmentTypes;
import com.dalvedor.android.biz.email.read.EmailDetailActivity;
import com.dalvedor.android.biz.email.read.adapter.AttachmentAdapter;
import com.dalvedor.android.biz.email.read.fragment.BottomDialogFragment;
import com.dalvedor.android.biz.model.Attachments;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.tencent.smtt.sdk.WebSettings;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the email body in a web view above its attachment list, both inside one ScrollView.
 * Tapping an attachment offers save, view and share of the file saved for it.
 */
public class ReadEmailView extends FrameLayout implements AttachmentAdapter.AttachmentClickListener {

    private Context context;
    private ScrollView scrollView;
    private WebScrollView webView;
    private RecyclerScrollView recyclerView;

    private AttachmentAdapter adapter;
    /**
     * Holds only the most recently started download, so release cancels that one and does not
     * reach tasks started by earlier saves.
     */
    private DownloadTask downloadTask;
    /**
     * Maps a resolved URL to its saved file; entries are added only by completed downloads and
     * never removed, and a later download of the same URL replaces the entry.
     */
    private final Map<String, File> downloadedFiles = new HashMap<>();

    /**
     * The full list exactly as passed to setAttachmentList, before filtering; null until that
     * call.
     */
    private List<Attachments> attachmentList;

    public ReadEmailView(Context context) {
        this(context,null);
    }

    public ReadEmailView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReadEmailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout directly under the FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.biz_email_widget_read_content, this);
        scrollView = view.findViewById(R.id.scroll_view);
        webView = view.findViewById(R.id.wb_read_content);
        // Turns on pinch zoom and fits wide content to the column width; WebScrollView
        // additionally resizes its own height during a pinch.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);

        recyclerView = view.findViewById(R.id.recyclerScrollView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AttachmentAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The string goes to loadUrl as is.
     */
    public void setHtml(String html) {
        webView.loadUrl(html);
    }

    public void setAttachmentList(List<Attachments> list) {
        // Visibility follows the unfiltered size, so a list holding only unsupported attachments
        // stays visible but shows no rows; a null list throws here.
        recyclerView.setVisibility(list.size() == 0 ? GONE : VISIBLE);
        this.attachmentList = list;
        // The adapter holds only supported types, so click positions index the filtered list, not
        // attachmentList.
        adapter.setAttachments(filterSupported(list));
    }

    public List<Attachments> getAttachmentList() {
        // Requires setAttachmentList to have run first; builds new Attachments from name and URL
        // only, and includes unsupported attachments too.
        List<Attachments> res = new ArrayList<>();
        for(Attachments attachments : attachmentList) {
            res.add(new Attachments(attachments.getAttachmentName(), attachments.getAttachmentURL()));
        }
        return res;
    }

    @Override
    public void onAttachmentClick(String path, int position) {
        // Indexes 0, 1 and 2 of these labels are the save, view and share choices that
        // handleDialogChoice switches on.
        List<String> typeList = Arrays.asList("保存文件", "查看文件", "分享文件");
        String parentPath = AppDirectories.getDownloadDir();

        // Paths not starting with http are passed through GlideUtils.resolveUrl first. The
        // resulting url is both the download source and the downloadedFiles key, so save, view and
        // share all agree on it.
        String url = !path.startsWith("http") ? GlideUtils.resolveUrl(path) : path;

        // The cast requires the host to be an RxAppCompatActivity; the tag bottom names the dialog
        // in the fragment manager.
        BottomDialogFragment.newInstance(typeList, (which) -> handleDialogChoice(parentPath, url, position, which))
                .show(((RxAppCompatActivity)context).getSupportFragmentManager(), "bottom");
    }

    private void handleDialogChoice(String parentPath, String url, int position, int which) {
        if(which == 0) {
            startDownload(parentPath, url, position);
        } else if(which == 1) {
            // View and share use the file downloaded for this attachment's URL. It stays null
            // until a download of that URL completes.
            File file = downloadedFiles.get(url);
            if(file != null) {
                FileOpenUtils.openFile(context, file);
            } else {
                ToastUtils.show("文件未存储到本地，请保存后查看");
            }
        } else if(which == 2) {
            // No null check here; shareFile itself shows a toast when the entry is missing.
            shareFile(downloadedFiles.get(url));
        }
    }

    private void startDownload(String parentPath, String url, int position) {
        // Gives a parent directory instead of a file, so the library picks the file name. It uses
        // a single connection and limits progress callbacks to one every 30 ms.
        // setPassIfAlreadyCompleted(false) forces a fresh download even if this URL was fetched
        // before.
        DownloadTask task = new DownloadTask.Builder(url, new File(parentPath)).setConnectionCount(1).setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
        this.downloadTask = task;
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(DownloadTask task) { }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e) {
                // Only ERROR and COMPLETED are handled; other end causes, such as CANCELED from
                // release, show nothing and store nothing.
                if(cause == EndCause.ERROR) {
                    ToastUtils.show("下载失败");
                } else if(cause == EndCause.COMPLETED) {
                    // Stores the file the task actually wrote, then asks the adapter to rebind the
                    // tapped row.
                    downloadedFiles.put(url, task.getFile());
                    ToastUtils.show("保存成功");
                    adapter.notifyItemChanged(position);
                }
            }

            // The remaining DownloadListener callbacks do nothing, so no progress is shown.
            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) { }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) { }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> headerFields) { }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long value) { }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long value) { }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long value) { }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) { }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) { }

            @Override
            public void connectTrialEnd(DownloadTask task, int code, Map<String, List<String>> headerFields) { }
        });
    }

    private void shareFile(File file) {
        // Also checks that the file exists, since a saved file can be removed from disk after the
        // download.
        if(file != null && file.exists()) {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);
            config.setTitleText("分享文件");
            // The file is sent as image media with a fixed caption, and only the two platforms in
            // the display list are offered.
            UMImage image = new UMImage(context, file);
            // This cast requires the host to be an EmailDetailActivity, which is narrower than the
            // RxAppCompatActivity cast used for the dialog.
            new ShareAction((EmailDetailActivity)context)
                    .withText("示例邮件分享")
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .open(config);
        } else {
            ToastUtils.show("文件未存储到本地，请保存后分享");
        }
    }

    /**
     * Each share stage is reported only by a toast; in onError a null message concatenates as the
     * text null.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show("正在打开...");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show("分享出错：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show("分享取消");
        }
    };

    private List<Attachments> filterSupported(List<Attachments> list) {
        // Uses the same extension test as UnsupportedAttachmentChecker, but returns the kept
        // attachments in their original order instead of comparing counts.
        List<String> fileTypeList = Arrays.asList(AttachmentTypes.SUPPORTED_TYPES);
        List<Attachments> res = new ArrayList<>();
        for(Attachments attachments : list) {
            if(fileTypeList.contains(FileUtils.getExtension(attachments.getAttachmentURL()))) {
                res.add(attachments);
            }
        }
        return res;
    }

    public void scrollToTop() {
        // fullScroll with FOCUS_UP or FOCUS_DOWN jumps the outer ScrollView found in initView to
        // its top or bottom edge.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void release() {
        if (webView != null) {
            try {
                // Detaches the web view from its parent before destroying it. Any error is printed
                // and swallowed, so the download cancel below still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(downloadTask != null) {
            downloadTask.cancel();
            // Nulling the field makes a second release call skip the cancel.
            downloadTask = null;
        }
    }

}
