package com.dalvedor.android.biz.office.workorder.details.adapter;

import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;
import com.dalvedor.android.biz.office.workorder.tag.WorkOrderTag;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.List;

@Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\u0010\0\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003H\n", d2 = {"<anonymous>", "", "it", "", "Lcom/dalvedor/android/biz/office/workorder/tag/WorkOrderTag;"}, xi = 48)
final class TagListCallback extends Lambda implements Function1 {
    final WorkOrderDetails.WorkOrderEvaluate evaluate;

    @Override
    public Object invoke(Object o) {
        this.onTagsChanged((List) o);
        return Unit.INSTANCE;
    }

    public final void onTagsChanged( List<WorkOrderTag> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.evaluate.setTagList(TypeIntrinsics.asMutableList(it));
    }

    TagListCallback(WorkOrderDetails.WorkOrderEvaluate evaluate) {
        super(1);
        this.evaluate = evaluate;
    }
}
