/*
 * Router-registered entry point that lets other modules open the store details screen by passing
 * only a store key, without referring to the activity class; init does nothing.
 */
package com.dalvedor.android.biz.customer.store;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.StoreDetailsLauncher;

@Route(path = StoreDetailsLauncher.STORE_DETAILS_LAUNCHER)
public class StoreDetailsLauncherImpl implements StoreDetailsLauncher {
  @Override
  public void startActivity(Context context, String pkCompanyStore) {
    context.startActivity(StoreDetailsActivity.newIntent(context, pkCompanyStore));
  }

  @Override
  public void init(Context context) {

  }
}
