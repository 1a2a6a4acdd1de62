package com.dalvedor.android.biz.office.express.list;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.ExpressListLauncher;
import com.dalvedor.android.biz.office.express.list.activity.ExpressListActivity;

/**
 * Opens the express list; with a company given, the list goes on to the apply form for it.
 */
@Route(path = ExpressListLauncher.ROUTE_PATH)
public class ExpressListLauncherImpl implements ExpressListLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String pkCompany, String company) {
        context.startActivity(ExpressListActivity.Companion.createIntent(context, pkCompany, company));
    }
}
