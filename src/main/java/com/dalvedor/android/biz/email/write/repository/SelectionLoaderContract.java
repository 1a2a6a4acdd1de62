package com.dalvedor.android.biz.email.write.repository;

import com.dalvedor.android.biz.common.mvp.IModel;

/**
 * 职能：加载选择的数据
 */
public interface SelectionLoaderContract extends IModel {

}
