/*
 * Carries two view events to the presenter: a list of attachments to compress, and the parameters
 * of a work order to submit.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.presenter;

import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;

import java.util.List;
import java.util.Map;

public interface BusinessCreateEventListener extends Model2 {

    void mediaCompressEvent(List<BusinessAttachment> mediaList);

    void addWorkOrderEvent(Map<String, ?> params);
}
