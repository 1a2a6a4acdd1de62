/*
 * Presenter contract typed on PreviewQuotationModel and PreviewQuotationView. The screen opens it
 * through one of two entry points.
 */
package com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.quotation.model.Quotation;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.model.PreviewQuotationModel;
import com.dalvedor.android.biz.customer.quotation.preview.thiz.view.PreviewQuotationView;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import java.util.ArrayList;

/** The preview shows a quotation made from goods, or a stored draft's image. */
public interface PreviewQuotationPresenter extends IDalvedorMvpPresenter<PreviewQuotationModel, PreviewQuotationView> {
    /**
     * Starts from a quotation packed by the make screen, together with the picked goods it was
     * built from.
     */
    void init(Quotation quotation, ArrayList<Goods> goodsList);

    /**
     * Starts from a stored sheet, given its id and the url of its saved image.
     */
    void initDraft(int sheetId, String imageUrl);
}
