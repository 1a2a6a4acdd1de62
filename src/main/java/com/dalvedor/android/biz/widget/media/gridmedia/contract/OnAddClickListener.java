/*
 * Callback interface with one no-argument method, so it can be a lambda.
 */
package com.dalvedor.android.biz.widget.media.gridmedia.contract;

/**
 * @Description: 图文队列添加按钮点击事件
 */
public interface OnAddClickListener {

  void onAddClick();
}
