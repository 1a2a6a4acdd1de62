/*
 * Router-registered launcher that opens MainMineActivity with an explicit intent carrying no
 * extras; init is empty.
 */
package com.dalvedor.android.biz.mine;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainMineLauncher;

@Route(path = MainMineLauncher.MAIN_MINE_LAUNCHER)
public class MainMineLauncherImpl implements MainMineLauncher {
    /**
     * Needs no setup because this launcher keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, MainMineActivity.class));
    }
}
