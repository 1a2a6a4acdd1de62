/*
 * Event that carries a QR code model and an add flag. Both fields stay mutable after construction,
 * so a receiver sees whatever a sender last set through setData or setAdd.
 */
package com.dalvedor.android.biz.mine.qrcode.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode;

public final class UpdateMineQrCodeEvent extends Event {
    private boolean isAdd;
    private CommonQRCode.CommonQRCodeModel data;

    /**
     * The model comes first and the flag second, the reverse of the field order.
     */
    public UpdateMineQrCodeEvent(CommonQRCode.CommonQRCodeModel data, boolean isAdd) {
        super();
        this.data = data;
        this.isAdd = isAdd;
    }

    public final CommonQRCode.CommonQRCodeModel getData() {
        return data;
    }

    public final void setData(CommonQRCode.CommonQRCodeModel data) {
        this.data = data;
    }

    public final void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public final boolean isAdd() {
        return this.isAdd;
    }
}
