package com.dalvedor.android.biz.customer.report.edit.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.DalvedorUserReportInfo;
import com.dalvedor.android.biz.customer.report.edit.thiz.presenter.ICustomerReportEditEventListener;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;

import kotlin.Metadata;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\"\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\tH&J\u0010\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\fH&J\u0010\u0010\r\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u000eH&J\u0016\u0010\u000f\u001a\u00020\u00042\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010H&J \u0010\u0012\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0015H&J\u0016\u0010\u0017\u001a\u00020\u00042\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00180\u0010H&J \u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0015H&J\u0012\u0010\u001b\u001a\u00020\u00042\b\b\u0002\u0010\u001c\u001a\u00020\u0015H&\u00a8\u0006\u001d", d2 = {"Lcom/dalvedor/android/biz/customer/report/edit/thiz/view/ICustomerReportEditView;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpView;", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/presenter/ICustomerReportEditEventListener;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onFailureCustomerReportDetails", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "setCustomerReportDetails", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/model/CustomerReportDetails;", "setCustomerReportRelate", "", "Lcom/dalvedor/android/biz/customer/report/list/model/CustomerReport$CustomerReportModel;", "setDalvedorUserReportInfo", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/model/DalvedorUserReportInfo;", "pkCompany", "", "company", "setReportBusinessList", "Lcom/dalvedor/android/biz/customer/report/edit/thiz/model/CustomerReportDetails$ReportBusiness;", "setViewType", "id", "updateReportSuccess", "message", "module-biz-customer_release"}, xi = 48)
public abstract interface CustomerReportEditView extends IDalvedorMvpView<ICustomerReportEditEventListener> {
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void setViewType(int id, String pkCompany, String company);

	public abstract void onFailureCustomerReportDetails(RespException e);

	public abstract void setCustomerReportDetails(CustomerReportDetails customerReportDetails);

	public abstract void setDalvedorUserReportInfo(DalvedorUserReportInfo dalvedorUserReportInfo, String pkCompany,
			String company);

	public abstract void updateReportSuccess(String message);

	public abstract void setCustomerReportRelate(List<CustomerReport.CustomerReportModel> list);

	public abstract void setReportBusinessList(List<CustomerReportDetails.ReportBusiness> list);

	@Metadata(k = 3, mv = {1, 5, 1}, xi = 48)
	public static final class ViewDefaults {
		static public void updateReportSuccess(CustomerReportEditView customerReportEditView, String message, int mask,
				Object marker) {
			if (marker == null) {
				if ((mask & 1) != 0) {
					message = "提交成功";
				}
				customerReportEditView.updateReportSuccess(message);
				return;
			}
			throw new UnsupportedOperationException(
					"Super calls with default arguments not supported in this target, function: updateReportSuccess");
		}
	}
}
