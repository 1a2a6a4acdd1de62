package com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter;

/**
 * What the preview tells its presenter: the quotation image was saved as a draft (status 0) or
 * shared (status 1) at this url; a stored draft (by its id) was shared.
 */
public interface PreviewQuotationEventListener {
    void onImageChanged(int status, String imageUrl);

    void onUpdateQuoteSheet(int status, int dalvedorQuoteSheetID);
}
