package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.dalvedor.android.R;

import java.io.File;
import java.util.Locale;

/**
 * Files by their type: the icon that shows a file's type, its size as text, and opening it with
 * the app the system picks.
 */
public final class FileOpenUtils {

    private FileOpenUtils() {
    }

    /**
     * The type icon for a file name or URL, by its extension.
     */
    public static int getFileIconRes(String name) {
        switch (FileUtils.getExtension(name)) {
            case "pdf":
                return R.drawable.biz_ic_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.biz_ic_file_word;
            case "xls":
            case "xlsx":
                return R.drawable.biz_ic_file_excel;
            case "ppt":
            case "pptx":
                return R.drawable.biz_ic_file_ppt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.biz_ic_file_zip;
            default:
                return R.drawable.biz_ic_file_other;
        }
    }

    /**
     * 512 gives "512B", 2048 "2.0KB", 3145728 "3.0MB".
     */
    public static String formatFileSize(long length) {
        if (length < 1024) {
            return length + "B";
        }
        if (length < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", length / 1024.0);
        }
        if (length < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fMB", length / 1024.0 / 1024);
        }
        return String.format(Locale.CHINA, "%.1fGB", length / 1024.0 / 1024 / 1024);
    }

    /**
     * Opens the file in the app the system picks for its type; nothing happens without a file.
     */
    public static void openFile(Context context, File file) {
        if (file == null) {
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileUtils.getUriForFile(context, file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "打开文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
