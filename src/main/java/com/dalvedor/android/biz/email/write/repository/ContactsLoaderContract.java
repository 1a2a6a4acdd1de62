package com.dalvedor.android.biz.email.write.repository;

import com.dalvedor.android.biz.common.mvp.IModel;

/**
 * 职能：加载数据
 */
public interface ContactsLoaderContract extends IModel {

}
