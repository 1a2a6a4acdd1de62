// Stands in for an unidentified library initializer that R8 renamed to com.a.a.e (called as
// e.a(Application) from BizApplication.init). Which library it was cannot be known, so it does nothing.
package com.a.a;

import android.app.Application;

public final class e {
    private e() {
    }

    public static void a(Application application) {
    }
}
