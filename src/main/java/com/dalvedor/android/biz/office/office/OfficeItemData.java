package com.dalvedor.android.biz.office.office;

import android.content.Context;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.account.RegisterAccountActivity;
import com.dalvedor.android.biz.office.bank.BankTransactionActivity;
import com.dalvedor.android.biz.office.call.activity.ImplicitCallNumberActivity;
import com.dalvedor.android.biz.office.contact.activity.ContactsListActivity;
import com.dalvedor.android.biz.office.contract.management.ContractManagementActivity;
import com.dalvedor.android.biz.office.daily.list.DailyListActivity;
import com.dalvedor.android.biz.office.express.list.activity.ExpressListActivity;
import com.dalvedor.android.biz.office.invoice.list.activity.InvoiceListActivity;
import com.dalvedor.android.biz.office.knowledge.KnowledgeBaseActivity;
import com.dalvedor.android.biz.office.mediation.detection.activity.MediationDetectionActivity;
import com.dalvedor.android.biz.office.mediationphonereview.list.activity.MediationPhoneReviewActivity;
import com.dalvedor.android.biz.office.office.model.OfficeItem;
import com.dalvedor.android.biz.office.ordermanage.OrderManageActivity;
import com.dalvedor.android.biz.office.reimbursement.ReimbursementApplyActivity;
import com.dalvedor.android.biz.office.requirementbug.RequirementBugActivity;
import com.dalvedor.android.biz.office.unbind.UnbindCellphoneActivity;
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity;
import com.dalvedor.android.biz.office.workorder.list.WorkOrderListActivity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010 \n\u0000\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0006¨\u0006\u0007"}, d2 = {"Lcom/dalvedor/android/biz/office/office/OfficeItemData;", "", "()V", "getItemData", "", "context", "Landroid/content/Context;", "module-biz-office_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class OfficeItemData {
    public static final OfficeItemData instance = new OfficeItemData();

    private OfficeItemData() {
    }

    public final List<Object> getItemData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<Object> arrayList = new ArrayList<>();
        String string = context.getResources().getString(R.string.biz_office_text_customer_office);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr…ice_text_customer_office)");
        arrayList.add(string);
        List<OfficeItem> arrayList2 = new ArrayList<>();
        String string2 = context.getResources().getString(R.string.biz_office_label_order_receipt);
        Intrinsics.checkNotNullExpressionValue(string2, "context.resources.getStr…fice_label_order_receipt)");
        arrayList2.add(new OfficeItem(16, string2, R.drawable.biz_office_ic_order_receipt, null));
        String string3 = context.getResources().getString(R.string.biz_office_label_unbind_cellphone);
        Intrinsics.checkNotNullExpressionValue(string3, "context.resources.getStr…e_label_unbind_cellphone)");
        arrayList2.add(new OfficeItem(17, string3, R.drawable.biz_office_ic_unbind_cellphone, UnbindCellphoneActivity.class));
        String string4 = context.getResources().getString(R.string.biz_office_text_knowledge_base);
        Intrinsics.checkNotNullExpressionValue(string4, "context.resources.getStr…fice_text_knowledge_base)");
        arrayList2.add(new OfficeItem(18, string4, R.drawable.biz_office_ic_knowledge_base, KnowledgeBaseActivity.class));
        String string5 = context.getResources().getString(R.string.biz_office_label_register_account);
        Intrinsics.checkNotNullExpressionValue(string5, "context.resources.getStr…e_label_register_account)");
        arrayList2.add(new OfficeItem(19, string5, R.drawable.biz_office_ic_register_account, RegisterAccountActivity.class));
        String string6 = context.getResources().getString(R.string.biz_office_label_order_management);
        Intrinsics.checkNotNullExpressionValue(string6, "context.resources.getStr…e_label_order_management)");
        arrayList2.add(new OfficeItem(20, string6, R.drawable.biz_office_ic_order_management, OrderManageActivity.class));
        String string7 = context.getResources().getString(R.string.biz_office_label_implicit_call_number);
        Intrinsics.checkNotNullExpressionValue(string7, "context.resources.getStr…bel_implicit_call_number)");
        arrayList2.add(new OfficeItem(21, string7, R.drawable.biz_office_ic_implicit_call_number, ImplicitCallNumberActivity.class));
        String string8 = context.getResources().getString(R.string.biz_office_label_mediation_detection);
        Intrinsics.checkNotNullExpressionValue(string8, "context.resources.getStr…abel_mediation_detection)");
        arrayList2.add(new OfficeItem(22, string8, R.drawable.biz_office_ic_mediation_detection, MediationDetectionActivity.class));
        String string9 = context.getResources().getString(R.string.biz_office_label_work_order_list);
        Intrinsics.checkNotNullExpressionValue(string9, "context.resources.getStr…ce_label_work_order_list)");
        arrayList2.add(new OfficeItem(38, string9, R.drawable.biz_office_ic_work_order, WorkOrderListActivity.class));
        String string10 = context.getResources().getString(R.string.biz_office_text_special_task);
        Intrinsics.checkNotNullExpressionValue(string10, "context.resources.getStr…office_text_special_task)");
        arrayList2.add(new OfficeItem(40, string10, R.drawable.biz_office_ic_special_task, null));
        String string11 = context.getResources().getString(R.string.biz_office_text_live_management);
        Intrinsics.checkNotNullExpressionValue(string11, "context.resources.getStr…ice_text_live_management)");
        arrayList2.add(new OfficeItem(41, string11, R.drawable.biz_office_ic_live_management, null));
        String string12 = context.getResources().getString(R.string.biz_office_text_mediation_phone_review);
        Intrinsics.checkNotNullExpressionValue(string12, "context.resources.getStr…t_mediation_phone_review)");
        arrayList2.add(new OfficeItem(48, string12, R.drawable.biz_office_ic_mediation_phone_review, MediationPhoneReviewActivity.class));
        arrayList.add(arrayList2);
        String string13 = context.getResources().getString(R.string.biz_office_text_internal_office);
        Intrinsics.checkNotNullExpressionValue(string13, "context.resources.getStr…ice_text_internal_office)");
        arrayList.add(string13);
        List<OfficeItem> arrayList3 = new ArrayList<>();
        String string14 = context.getResources().getString(R.string.biz_office_label_reimbursement_apply);
        Intrinsics.checkNotNullExpressionValue(string14, "context.resources.getStr…abel_reimbursement_apply)");
        arrayList3.add(new OfficeItem(23, string14, R.drawable.biz_office_ic_reimbursement_apply, ReimbursementApplyActivity.class));
        String string15 = context.getResources().getString(R.string.biz_office_label_ask_for_leave_apply);
        Intrinsics.checkNotNullExpressionValue(string15, "context.resources.getStr…abel_ask_for_leave_apply)");
        arrayList3.add(new OfficeItem(24, string15, R.drawable.biz_office_ic_ask_for_leave_apply, null));
        String string16 = context.getResources().getString(R.string.biz_office_text_address_book);
        Intrinsics.checkNotNullExpressionValue(string16, "context.resources.getStr…office_text_address_book)");
        arrayList3.add(new OfficeItem(25, string16, R.drawable.biz_office_ic_address_book, ContactsListActivity.class));
        String string17 = context.getResources().getString(R.string.biz_office_label_bank_transactions);
        Intrinsics.checkNotNullExpressionValue(string17, "context.resources.getStr…_label_bank_transactions)");
        arrayList3.add(new OfficeItem(32, string17, R.drawable.biz_office_ic_bank_transactions, BankTransactionActivity.class));
        String string18 = context.getResources().getString(R.string.biz_office_label_contract_management);
        Intrinsics.checkNotNullExpressionValue(string18, "context.resources.getStr…abel_contract_management)");
        arrayList3.add(new OfficeItem(33, string18, R.drawable.biz_office_ic_contract_management, ContractManagementActivity.class));
        String string19 = context.getResources().getString(R.string.biz_office_text_dalvedor_university_sign_in);
        Intrinsics.checkNotNullExpressionValue(string19, "context.resources.getStr…dalvedor_university_sign_in)");
        arrayList3.add(new OfficeItem(34, string19, R.drawable.biz_office_ic_dalvedor_university_sign_in, UniversitySignInActivity.class));
        String string20 = context.getResources().getString(R.string.biz_office_text_requirement_bug);
        Intrinsics.checkNotNullExpressionValue(string20, "context.resources.getStr…ice_text_requirement_bug)");
        arrayList3.add(new OfficeItem(35, string20, R.drawable.biz_office_ic_requirement_bug, RequirementBugActivity.class));
        String string21 = context.getResources().getString(R.string.biz_office_text_invoice_management);
        Intrinsics.checkNotNullExpressionValue(string21, "context.resources.getStr…_text_invoice_management)");
        arrayList3.add(new OfficeItem(36, string21, R.drawable.biz_office_ic_invoice_management, InvoiceListActivity.class));
        String string22 = context.getResources().getString(R.string.biz_office_text_express_management);
        Intrinsics.checkNotNullExpressionValue(string22, "context.resources.getStr…_text_express_management)");
        arrayList3.add(new OfficeItem(37, string22, R.drawable.biz_office_ic_express_management, ExpressListActivity.class));
        String string23 = context.getResources().getString(R.string.biz_office_text_gateway_certification);
        Intrinsics.checkNotNullExpressionValue(string23, "context.resources.getStr…xt_gateway_certification)");
        arrayList3.add(new OfficeItem(39, string23, R.drawable.biz_office_ic_gateway_certification, null));
        String string24 = context.getResources().getString(R.string.biz_office_text_daily);
        Intrinsics.checkNotNullExpressionValue(string24, "context.resources.getStr…ng.biz_office_text_daily)");
        arrayList3.add(new OfficeItem(49, string24, R.drawable.biz_office_ic_daily, DailyListActivity.class));
        arrayList.add(arrayList3);
        return arrayList;
    }
}
