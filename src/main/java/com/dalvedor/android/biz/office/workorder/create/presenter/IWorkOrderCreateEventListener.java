/*
 * Declares the events a work order creation view sends its presenter: load base data, submit a
 * work order as a parameter map, and compress a list of attachments.
 */
package com.dalvedor.android.biz.office.workorder.create.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderAttachment;

import java.util.List;
import java.util.Map;

/**
 * 新建工单的事件监听
 */
public interface IWorkOrderCreateEventListener extends MvpEventListener {

    public void getWorkOrderBaseDataEvent();

    public void addWorkOrderEvent(Map<String, ?> map);
    /**
     * 压缩图片、视频
     */
    public void mediaCompressEvent(List<WorkOrderAttachment> mediaList);
}
