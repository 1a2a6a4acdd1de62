/*
 * Builds absolute paths for named folders inside a fixed app folder on the external storage root,
 * and creates each folder the first time it is asked for. Each public getter passes one fixed name
 * to getSubDirectory, which joins that name onto the app root.
 */
package com.dalvedor.android.biz.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class AppDirectories {
    private static final String APP_DIR_NAME = "Fanxunren";

    private static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String getAppRootPath() {
        return getExternalStorageRoot() + File.separator + APP_DIR_NAME;
    }

    /**
     * An empty or null name returns "" and does not touch storage. Otherwise "images" gives the
     * external root, then the app folder, then images, joined by the platform separator.
     */
    private static String getSubDirectory(final String dirName) {
        if (TextUtils.isEmpty(dirName)) {
            return "";
        }
        String path = getAppRootPath() + File.separator + dirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir() {
        return getSubDirectory("download");
    }
    public static String getImagesDir() {
        return getSubDirectory("images");
    }
    public static String getRecorderDir() {
        return getSubDirectory("recorder");
    }

    public static String getContractDir(){
        return getSubDirectory("contract");
    }

}
