package com.dalvedor.android.biz.customer.store.callback;

/**
 * Single-method callback for anything that can reload its content on request.
 */
public interface Refreshable {
  void refresh();
}
