package com.dalvedor.android.biz.customer.quotation.preview.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.quotation.model.Quotation;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH&J\u0018\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\fH&\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/view/PreviewQuotationView;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpView;", "Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/presenter/PreviewQuotationEventListener;", "setData", "", "quotation", "Lcom/dalvedor/android/biz/customer/quotation/model/Quotation;", "quota", "", "setDraftImage", "sheetId", "draftImageUrl", "", "module-biz-customer_release"}, xi = 48)
public abstract interface PreviewQuotationView
  extends IDalvedorMvpView<PreviewQuotationEventListener>
{
  public abstract void setData(Quotation quotation, int quota);
  
  public abstract void setDraftImage(int sheetId, String draftImageUrl);
}
