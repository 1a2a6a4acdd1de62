/*
 * Static steps that empty the app's internal and external cache directories, the download and
 * compressed-image folders and the image-loading library's disk cache, then recompute department
 * permissions from local data. The steps share no state and each can run alone. Glide's disk-cache
 * clear blocks on file I/O and must not run on the main thread.
 */
package com.dalvedor.android.biz.business.cacheinit;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.permission.PermissionHelper;

import java.io.File;

/**
 * <pre>
 *     describe   : 缓存初始化步骤：清理各处缓存后重新初始化，由 CacheInitTask 在后台依次调用
 * </pre>
 */
public final class CacheInitializer {

    private CacheInitializer() {
    }

    /**
     * 应用内部缓存目录
     */
    public static void initCore(Context context) {
        clearDir(context.getCacheDir());
    }

    /**
     * 下载的安装包和压缩后的图片；录音与合同文件保留
     */
    public static void initStorage(Context context) {
        clearDir(new File(AppDirectories.getDownloadDir()));
        clearDir(new File(AppDirectories.getImagesDir()));
    }

    /**
     * 外部缓存目录
     */
    public static void initCache(Context context) {
        clearDir(context.getExternalCacheDir());
    }

    /**
     * 图片加载库的磁盘缓存（须在后台线程）
     */
    public static void initSdk() {
        Glide.get(BizApplication.Companion.getContext()).clearDiskCache();
    }

    /**
     * 设备信息不做缓存，无需处理
     */
    public static void initDevice() {
    }

    /**
     * 按本地组织数据重新计算部门权限
     */
    public static void initAccount() {
        PermissionHelper.INSTANCE.init();
    }

    /**
     * 各步骤已各自完成，无收尾工作
     */
    public static void finishInit() {
    }

    /**
     * Deletes everything inside dir but keeps dir itself. A null dir, or one whose listFiles()
     * returns null because it is not a directory or cannot be read, is a no-op. Failed deletions
     * are ignored.
     */
    private static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Empties a subdirectory first, because File.delete fails on a directory that still
            // has entries. For example, with cache/a/b.txt, b.txt is deleted, then a.
            if (file.isDirectory()) {
                clearDir(file);
            }
            file.delete();
        }
    }
}
