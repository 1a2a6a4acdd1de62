package com.dalvedor.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host's part for ARouter under Robolectric, which has no dex for ARouter to scan: the generated
 * route classes are found on the class path and put where a release build reads them, ARouter's own cache.
 */
public final class RouterHost {
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    private RouterHost() {
    }

    /**
     * Lists the classes of package com.alibaba.android.arouter.routes on the class path (the app's,
     * in target/classes, and ARouter's own, in its jar) and stores them as ARouter's cache
     * (SharedPreferences "SP_AROUTER_CACHE": "ROUTER_MAP", "LAST_VERSION_NAME", "LAST_VERSION_CODE",
     * the version being the app's), so that ARouter.init, called after this, loads them from the cache.
     */
    public static Set<String> cacheRoutes(Context context) throws IOException, PackageManager.NameNotFoundException {
        String folder = ROUTES_PACKAGE.replace('.', '/') + '/';
        Set<String> classNames = new HashSet<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File entry = new File(path);
            if (entry.isDirectory()) {
                String[] files = new File(entry, folder).list();
                if (files != null) {
                    for (String file : files) {
                        addClass(classNames, folder + file);
                    }
                }
            } else if (entry.isFile() && path.endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(entry)) {
                    for (Enumeration<? extends ZipEntry> files = jar.entries(); files.hasMoreElements(); ) {
                        String file = files.nextElement().getName();
                        if (file.startsWith(folder)) {
                            addClass(classNames, file);
                        }
                    }
                }
            }
        }
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", classNames)
                .putString("LAST_VERSION_NAME", app.versionName)
                .putInt("LAST_VERSION_CODE", app.versionCode)
                .commit();
        return classNames;
    }

    /** Only the package's own classes, not those of a package below it. */
    private static void addClass(Set<String> classNames, String file) {
        if (file.endsWith(".class") && file.lastIndexOf('/') == ROUTES_PACKAGE.length()) {
            classNames.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
        }
    }
}
