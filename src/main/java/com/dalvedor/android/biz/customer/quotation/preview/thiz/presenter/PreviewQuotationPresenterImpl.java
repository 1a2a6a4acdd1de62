package com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.quotation.model.Quotation;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.model.PreviewQuotationModel;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.view.PreviewQuotationView;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0007\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\n\u001a\u00020\u000bH\u0002J(\u0010\u0013\u001a\u00020\u00102\u0006\u0010\r\u001a\u00020\u000e2\u0016\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\b0\u0007j\b\u0012\u0004\u0012\u00020\b`\tH\u0016J\u0018\u0010\u0014\u001a\u00020\u00102\u0006\u0010\u0015\u001a\u00020\u00122\u0006\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\u0016\u001a\u00020\u0010H\u0014J\u0018\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0018\u001a\u00020\u0012H\u0002R\u001e\u0010\u0006\u001a\u0012\u0012\u0004\u0012\u00020\b0\u0007j\b\u0012\u0004\u0012\u00020\b`\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"}, d2 = {"Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/presenter/PreviewQuotationPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/model/PreviewQuotationModel;", "Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/view/PreviewQuotationView;", "Lcom/dalvedor/android/biz/customer/quotation/preview/thiz/presenter/PreviewQuotationPresenter;", "()V", "goodsList", "Ljava/util/ArrayList;", "Lcom/dalvedor/android/biz/office/order/v2/list/model/Goods;", "Lkotlin/collections/ArrayList;", "imageUrl", "", "mView", "quotation", "Lcom/dalvedor/android/biz/customer/quotation/model/Quotation;", "createQuoteSheet", "", "status", "", "init", "initDraft", "sheetId", "onAttach", "updateQuoteSheet", "dalvedorQuoteSheetID", "module-biz-customer_release"}, xi = 48)
public final class PreviewQuotationPresenterImpl extends DalvedorMvpPresenter<PreviewQuotationModel, PreviewQuotationView> implements PreviewQuotationPresenter {
    private PreviewQuotationView mView;
    private Quotation quotation;
    private ArrayList<Goods> goodsList;
    private String imageUrl;

    @Override
    protected void onAttach() {
        MvpView view = getView(PreviewQuotationView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(PreviewQuotationView::class.java)");
        this.mView = (PreviewQuotationView) view;
        PreviewQuotationView previewQuotationView = this.mView;
        if (previewQuotationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            previewQuotationView = null;
        }
        previewQuotationView.setModel(new PreviewQuotationEventListener() {
            @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationEventListener
            public void onImageChanged(int status, String imageUrl) {
                Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
                PreviewQuotationPresenterImpl.this.createQuoteSheet(status, imageUrl);
            }

            @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationEventListener
            public void onUpdateQuoteSheet(int status, int dalvedorQuoteSheetID) {
                PreviewQuotationPresenterImpl.this.updateQuoteSheet(status, dalvedorQuoteSheetID);
            }
        });
        EventBusUtils.register(this);
    }

    private void createQuoteSheet(int status, String imageUrl) {
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("DalvedorQuoteSheetID", 0);
        Quotation quotation2 = this.quotation;
        String quotationProperty = "quotation";
        ArrayList<Goods> arrayList = null;
        if (quotation2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation2 = null;
        }
        linkedHashMap.put("SheetName", quotation2.getQuotationName());
        Quotation quotation3 = this.quotation;
        if (quotation3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation3 = null;
        }
        linkedHashMap.put("PlanName", quotation3.getQuotationPlan());
        Quotation quotation4 = this.quotation;
        if (quotation4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation4 = null;
        }
        linkedHashMap.put("ExpireTime", quotation4.getValidDate());
        Quotation quotation5 = this.quotation;
        if (quotation5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation5 = null;
        }
        linkedHashMap.put("PKCompany", quotation5.getPkCompany());
        Quotation quotation6 = this.quotation;
        if (quotation6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation6 = null;
        }
        linkedHashMap.put("Company", quotation6.getCustomerCompany());
        Quotation quotation7 = this.quotation;
        if (quotation7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation7 = null;
        }
        linkedHashMap.put("CustomerName", quotation7.getCustomer());
        Quotation quotation8 = this.quotation;
        if (quotation8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation8 = null;
        }
        linkedHashMap.put("Email", quotation8.getAccount());
        Quotation quotation9 = this.quotation;
        if (quotation9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation9 = null;
        }
        linkedHashMap.put("DisplayVipAmount", quotation9.getVipPriceFlag());
        Quotation quotation10 = this.quotation;
        if (quotation10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation10 = null;
        }
        linkedHashMap.put("OrderAmount", quotation10.getPayAmountAll());
        Quotation quotation11 = this.quotation;
        if (quotation11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation11 = null;
        }
        linkedHashMap.put("PayAmount", quotation11.getRealAmountAll());
        Quotation quotation12 = this.quotation;
        if (quotation12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation12 = null;
        }
        linkedHashMap.put("Remark", quotation12.getRemark());
        linkedHashMap.put("Status", Integer.valueOf(status));
        linkedHashMap.put("DalvedorUserID", UserCache.getUserID(BizApplication.Companion.getContext()));
        Quotation quotation13 = this.quotation;
        if (quotation13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation13 = null;
        }
        linkedHashMap.put("DalvedorUserName", quotation13.getContact());
        Quotation quotation14 = this.quotation;
        if (quotation14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(quotationProperty);
            quotation14 = null;
        }
        linkedHashMap.put("DalvedorUserCellphone", quotation14.getPhone());
        linkedHashMap.put("ImageUrl", imageUrl);
        String format = DateUtils.DEFAULT_YMD_HMS_ISO.format(Calendar.getInstance().getTime());
        Intrinsics.checkNotNullExpressionValue(format, "DEFAULT_YMD_HMS_ISO.form\u2026endar.getInstance().time)");
        linkedHashMap.put("QuoteTime", format);
        String format2 = DateUtils.DEFAULT_YMD_HMS_ISO.format(Calendar.getInstance().getTime());
        Intrinsics.checkNotNullExpressionValue(format2, "DEFAULT_YMD_HMS_ISO.form\u2026endar.getInstance().time)");
        linkedHashMap.put("CreateTime", format2);
        ArrayList<Goods> arrayList2 = this.goodsList;
        if (arrayList2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("goodsList");
        } else {
            arrayList = arrayList2;
        }
        linkedHashMap.put("Items", arrayList);
        addDisposable(((PreviewQuotationModel) getModel()).createQuoteSheet(linkedHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.hideLoading();
                        PreviewQuotationView messageView = PreviewQuotationPresenterImpl.this.mView;
                        if (messageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            messageView = null;
                        }
                        messageView.showToast("\u540c\u6b65\u6210\u529f");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.hideLoading();
                        PreviewQuotationView messageView = PreviewQuotationPresenterImpl.this.mView;
                        if (messageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            messageView = null;
                        }
                        messageView.showToast(e.getMessage());
                    }
                }));
    }

    private void updateQuoteSheet(int status, int dalvedorQuoteSheetID) {
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dalvedorQuoteSheetID", Integer.valueOf(dalvedorQuoteSheetID));
        linkedHashMap.put("stauts", Integer.valueOf(status));
        addDisposable(((PreviewQuotationModel) getModel()).updateQuoteSheet(linkedHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.hideLoading();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        PreviewQuotationView previewQuotationView = PreviewQuotationPresenterImpl.this.mView;
                        if (previewQuotationView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            previewQuotationView = null;
                        }
                        previewQuotationView.hideLoading();
                        // An empty response body is not reported to the user
                        if (!Intrinsics.areEqual((Object) e.getMessage(), (Object) "resp data is null")) {
                            PreviewQuotationView messageView = PreviewQuotationPresenterImpl.this.mView;
                            if (messageView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mView");
                                messageView = null;
                            }
                            messageView.showToast(e.getMessage());
                        }
                    }
                }));
    }

    @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationPresenter
    public void init(Quotation quotation, ArrayList<Goods> goodsList) {
        Object quota;
        Map<String, Object> extra;
        Intrinsics.checkNotNullParameter(quotation, "quotation");
        Intrinsics.checkNotNullParameter(goodsList, "goodsList");
        this.quotation = quotation;
        this.goodsList = goodsList;
        OrderGoodsHelper orderGoodsHelper = OrderGoodsHelper.INSTANCE;
        Goods goods = goodsList.get(0);
        if (goods == null || (extra = goods.getExtra()) == null) {
            quota = null;
        } else {
            quota = extra.get("quota");
        }
        int intValue = orderGoodsHelper.toIntValue(quota);
        PreviewQuotationView previewQuotationView = this.mView;
        if (previewQuotationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            previewQuotationView = null;
        }
        previewQuotationView.setData(quotation, intValue);
    }

    @Override // com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationPresenter
    public void initDraft(int sheetId, String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        PreviewQuotationView previewQuotationView = this.mView;
        if (previewQuotationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            previewQuotationView = null;
        }
        previewQuotationView.setDraftImage(sheetId, imageUrl);
    }
}
