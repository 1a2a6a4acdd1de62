package com.dalvedor.android.biz.office.order.v1.approve.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderTaskCreate;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/approve/model/ApproveOrderTask;", "Lcom/dalvedor/android/base/http/Model;", "orderTask", "Lcom/dalvedor/android/biz/office/order/v1/orderreceipt/model/OrderTaskCreate;", "orderDetails", "Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/receiptdetails/model/OrderDetailsParams;", "(Lcom/dalvedor/android/biz/office/order/v1/orderreceipt/model/OrderTaskCreate;Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/receiptdetails/model/OrderDetailsParams;)V", "getOrderDetails", "()Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/receiptdetails/model/OrderDetailsParams;", "setOrderDetails", "(Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/receiptdetails/model/OrderDetailsParams;)V", "getOrderTask", "()Lcom/dalvedor/android/biz/office/order/v1/orderreceipt/model/OrderTaskCreate;", "setOrderTask", "(Lcom/dalvedor/android/biz/office/order/v1/orderreceipt/model/OrderTaskCreate;)V", "module-biz-office_release"}, xi = 48)
public final class ApproveOrderTask extends Model {
    private OrderTaskCreate orderTask;
    private OrderDetailsParams orderDetails;

    public final OrderTaskCreate getOrderTask() {
        return this.orderTask;
    }

    public final void setOrderTask(OrderTaskCreate orderTask) {
        Intrinsics.checkNotNullParameter(orderTask, "<set-?>");
        this.orderTask = orderTask;
    }

    public final OrderDetailsParams getOrderDetails() {
        return this.orderDetails;
    }

    public final void setOrderDetails(OrderDetailsParams orderDetails) {
        Intrinsics.checkNotNullParameter(orderDetails, "<set-?>");
        this.orderDetails = orderDetails;
    }

    public ApproveOrderTask(OrderTaskCreate orderTask, OrderDetailsParams orderDetails) {
        super();
        Intrinsics.checkNotNullParameter(orderTask, "orderTask");
        Intrinsics.checkNotNullParameter(orderDetails, "orderDetails");
        this.orderTask = orderTask;
        this.orderDetails = orderDetails;
    }
}
