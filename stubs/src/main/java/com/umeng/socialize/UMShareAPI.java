// Stands in for Umeng Share's UMShareAPI (com.umeng.umsdk:share-core, not served): a share reports its result to its
// listener when Android's share sheet takes it, so no result comes back through the activity.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
