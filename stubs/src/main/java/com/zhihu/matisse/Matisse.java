// Stand-in for Zhihu Matisse (com.zhihu.android:matisse), which no registry here serves. Its own
// picker grid is replaced by Android's content picker (ACTION_GET_CONTENT); the results are read
// back from the picker's data/ClipData, limited to maxSelectable and passed through the filters.
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Unlike Matisse, where mediaTypeExclusive stops images and videos from being picked together,
     * this stub ignores that flag.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /** The picked items, at most maxSelectable of them, less those a filter turns away (its message is shown). */
    public static List<Uri> obtainResult(Intent data) {
        // Matisse reads the selection its own picker activity stored in the result extras. This
        // stub reads the picker's data and ClipData instead, and runs the filters only after
        // picking. It also ignores cause.form and always shows the message as a toast.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator spec = SelectionCreator.current;
        List<Uri> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (spec != null && result.size() >= spec.maxSelectable) {
                break;
            }
            IncapableCause cause = spec == null || spec.filters.isEmpty() ? null : check(spec.filters, uri);
            if (cause != null) {
                Toast.makeText(application(), cause.message, Toast.LENGTH_SHORT).show();
            } else {
                result.add(uri);
            }
        }
        return result;
    }

    /** Local file paths of obtainResult; content the provider does not keep as a file is copied to the cache. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Android's content picker sets no such extra, so this gives false here. In Matisse, its own
     * picker sets this value from the original-image toggle.
     */
    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra("extra_result_original_enable", false);
    }

    private static IncapableCause check(List<Filter> filters, Uri uri) {
        Context context = application();
        Item item = new Item(uri, query(uri, OpenableColumns.SIZE), query(uri, MediaStore.Video.VideoColumns.DURATION));
        for (Filter filter : filters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private static long query(Uri uri, String column) {
        if ("file".equals(uri.getScheme())) {
            return OpenableColumns.SIZE.equals(column) ? new File(uri.getPath()).length() : 0;
        }
        try (Cursor cursor = application().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = application();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copy the content below
        }
        String name = uri.getLastPathSegment() == null ? "item" : new File(uri.getLastPathSegment()).getName();
        File dir = new File(context.getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
