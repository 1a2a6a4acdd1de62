// Stand-in for the toast helper of RiBut (Alibaba/Youku visual debug SDK, obfuscated com.youku.ribut.c.g),
// which no registry here serves: a(Context, String) shows the text as a short Android Toast.
package com.youku.ribut.c;

import android.content.Context;
import android.widget.Toast;

public final class g {

    private g() {
    }

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
