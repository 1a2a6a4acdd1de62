package com.dalvedor.android.biz.today.approve.details.thiz.presenter;

/** The presenter's name for the listener it hands the view. */
public interface ApproveDetailsListener extends IApproveDetailsEventListener {
}
