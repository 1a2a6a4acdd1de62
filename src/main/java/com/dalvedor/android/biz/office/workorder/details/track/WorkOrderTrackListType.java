package com.dalvedor.android.biz.office.workorder.details.track;

import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;
import com.google.gson.reflect.TypeToken;

import kotlin.Metadata;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0013\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u00020\u0001\u00a8\u0006\u0004", d2 = {"com/dalvedor/android/biz/office/workorder/details/track/WorkOrderTrackActivity$initData$type$1", "Lcom/google/gson/reflect/TypeToken;", "", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/model/WorkOrderDetails$WorkOrderTrack;", "module-biz-office_release"}, xi = 48)
public final class WorkOrderTrackListType extends TypeToken<List<? extends WorkOrderDetails.WorkOrderTrack>> {
    WorkOrderTrackListType() {
    }
}
