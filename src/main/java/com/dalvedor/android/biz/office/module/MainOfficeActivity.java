/*
 * Hosts the Office page as a single fragment in its container.
 */
package com.dalvedor.android.biz.office.module;

import android.os.Bundle;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.office.OfficeFragment;

/**
 * 办公模块的首页（MainOfficeLauncher）：办公页面
 */
public class MainOfficeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_main);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a second one.
        if (savedInstanceState == null) {
            OfficeFragment fragment = OfficeFragment.Companion.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.mFlOffice, fragment).commitNow();
            // commitNow has already attached the fragment when it is marked visible.
            fragment.setUserVisibleHint(true);
        }
    }
}
