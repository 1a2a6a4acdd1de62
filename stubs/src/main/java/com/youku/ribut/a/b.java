// Stand-in for the manager of RiBut, Alibaba/Youku's visual debug SDK (obfuscated com.youku.ribut.a.b),
// which no registry here serves: a() is the singleton, a(String, a) registers a channel and
// a(String, Context) connects to the debug page a scanned code names. It records nothing.
package com.youku.ribut.a;

import android.content.Context;

public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    public void a(String name, a channel) {
    }

    public void a(String url, Context context) {
    }
}
