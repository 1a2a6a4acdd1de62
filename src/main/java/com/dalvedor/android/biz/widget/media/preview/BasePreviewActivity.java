/*
 * Full-screen image pager that shows one PreviewFragment per ImageInfo and lets the user save the
 * current image. onCreate builds the ViewPager and its PreviewPagerAdapter, wires the page-index
 * label and the download button, then calls the onInitData hook, where subclasses fill the
 * adapter. Each page change refreshes the label and the download button's visibility. A single tap
 * in a fragment reaches onPreviewClose, which closes the screen with a zoom-out animation.
 * onDestroy cancels any download still tracked.
 */
package com.dalvedor.android.biz.widget.media.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.R;
import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BasePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnPreviewCloseListener {
    /**
     * Intent keys: subclasses put the ImageInfo list and the starting index under these and read
     * them back in onInitData.
     */
    protected static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";
    protected static final String EXTRA_SELECTED_INDEX = "extra_selected_index";
    protected ViewPager pager;
    protected PreviewPagerAdapter pagerAdapter;
    private TextView pageIndexView;
    private ImageView downloadView;
    /**
     * Holds only the task from the latest download click; each click replaces it.
     */
    private DownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_base_preview);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);
        // Keeps up to 8 pages on each side of the current one alive, so swiping back and forth
        // does not reload nearby images.
        pager.setOffscreenPageLimit(8);

        // create the pager adapter
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pageIndexView = findViewById(R.id.tv_page_index);

        downloadView = findViewById(R.id.iv_download);
        downloadView.setOnClickListener(this::onDownloadClick);

        // Runs last, after pager, adapter and views exist, so subclasses can fill the adapter and
        // update the label safely.
        onInitData();
    }

    private void onDownloadClick(View v) {
        downloadImage(pagerAdapter.getImageInfo(pager.getCurrentItem()));
    }

    protected void onInitData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Visibility is read from pager.getCurrentItem(), and the label from the selected
        // position.
        updateDownloadVisibility();
        updatePageIndex(position);
    }

    protected void updatePageIndex(int selectedIndex) {
        if (pagerAdapter.getCount() > 1) {
            // Uses 1-based numbering, e.g. index 0 of 3 pages shows "1 / 3". With one page or none
            // the label is hidden.
            pageIndexView.setText(String.format(Locale.CHINA, "%d / %d", selectedIndex + 1, pagerAdapter.getCount()));
            pageIndexView.setVisibility(View.VISIBLE);
        } else {
            pageIndexView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPreviewClose() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition takes effect only right after finish: no enter animation for
        // the screen below, zoom-out for this one.
        finish();
        overridePendingTransition(0, R.anim.biz_zoom_center_out);
    }

    public void updateDownloadVisibility() {
        // Needs at least one item, because getImageInfo indexes the list directly. A URL starting
        // with "http" (which also covers "https") shows the button; any other value, such as a
        // local path, hides it.
        boolean visible = pagerAdapter.getImageInfo(pager.getCurrentItem()).thumbnailUrl.startsWith("http");
        downloadView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void downloadImage(ImageInfo item) {
        // 1，创建一个文件目录，保存下载的文件
        File file = new File(AppDirectories.getImagesDir());
        // 如果目录不存在，我们需要创建它
        if (!file.exists()) {
            // Creates any missing parent directories as well; the return value is not checked.
            file.mkdirs();
        }

        // The file name comes from the current time in milliseconds, so each save writes a new
        // file. The task uses one connection and reports progress at most every 30 ms.
        // setPassIfAlreadyCompleted(false) downloads again even if the same task already finished.
        downloadTask = new DownloadTask.Builder(item.thumbnailUrl, file)
                .setFilename(System.currentTimeMillis() + ".png")
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();

        downloadTask.enqueue(new DownloadListener() {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Only ERROR and COMPLETED show a toast; other end causes, such as a cancel from
                // onDestroy, end silently. All other callbacks are empty because only the end
                // result is reported.
                if (cause == EndCause.ERROR) {
                    ToastUtils.show("下载失败");
                } else if (cause == EndCause.COMPLETED) {
                    ToastUtils.show("已保存到：" + file.getAbsolutePath());
                }
            }

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headers) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long length) {

            }

            @Override
            public void connectTrialEnd(DownloadTask task, int code, Map<String, List<String>> headers) {

            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {

            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> headers) {

            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long length) {

            }

            @Override
            public void connectStart(DownloadTask task, int code, Map<String, List<String>> headers) {

            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long length) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the tracked task and drops the reference, so its callbacks no longer run against
        // this finished screen.
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        super.onDestroy();
    }
}
