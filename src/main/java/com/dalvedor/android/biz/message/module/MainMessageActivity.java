/*
 * Hosts MessageFragment in the activity's container. The fragment is added only when there is no
 * saved state, because on recreation the fragment manager restores the existing one.
 */
package com.dalvedor.android.biz.message.module;

import android.os.Bundle;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.message.MessageFragment;

/**
 * 消息模块的首页（MainMessageLauncher）：消息页面
 */
public class MainMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_message_activity_main);
        if (savedInstanceState == null) {
            MessageFragment fragment = new MessageFragment();
            // commitNow adds the fragment synchronously, so it is attached before
            // setUserVisibleHint(true) marks it as visible.
            getSupportFragmentManager().beginTransaction().add(R.id.mFlMessage, fragment).commitNow();
            fragment.setUserVisibleHint(true);
        }
    }
}
