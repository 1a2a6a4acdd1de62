/*
 * Lets one adapter show and play recordings from different model types.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model;

/**
 * 阶段任务里的一条录音：显示的标题与播放地址
 */
public interface IOpportunityStageRecording {
    String getTitle();

    String getUrl();
}
