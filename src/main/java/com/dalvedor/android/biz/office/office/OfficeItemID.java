package com.dalvedor.android.biz.office.office;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0016\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u001a"}, d2 = {"Lcom/dalvedor/android/biz/office/office/OfficeItemID;", "", "()V", "ADDRESS_BOOK", "", "ASK_FOR_LEAVE_APPLY", "BANK_TRANSACTIONS", "CONTRACT_MANAGEMENT", "DAILY", "EXPRESS_MANAGEMENT", "DALVEDOR_UNIVERSITY_SIGN_IN", "GATEWAY_CERTIFICATION", "IMPLICIT_CALL_NUMBER", "INVOICE_MANAGEMENT", "KNOWLEDGE_BASE", "LIVE_MANAGEMENT", "MEDIATION_DETECTION", "MEDIATION_PHONE_REVIEW", "ORDER_MANAGEMENT", "ORDER_RECEIPT", "REGISTER_ACCOUNT", "REIMBURSEMENT_APPLY", "REQUIREMENT_BUG", "SPECIAL_TASK_LIST", "UNBIND_CELLPHONE", "WORK_ORDER_LIST", "module-biz-office_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class OfficeItemID {
    public static final int ADDRESS_BOOK = 25;
    public static final int ASK_FOR_LEAVE_APPLY = 24;
    public static final int BANK_TRANSACTIONS = 32;
    public static final int CONTRACT_MANAGEMENT = 33;
    public static final int DAILY = 49;
    public static final int EXPRESS_MANAGEMENT = 37;
    public static final int DALVEDOR_UNIVERSITY_SIGN_IN = 34;
    public static final int GATEWAY_CERTIFICATION = 39;
    public static final int IMPLICIT_CALL_NUMBER = 21;
    public static final int INVOICE_MANAGEMENT = 36;
    public static final int KNOWLEDGE_BASE = 18;
    public static final int LIVE_MANAGEMENT = 41;
    public static final int MEDIATION_DETECTION = 22;
    public static final int MEDIATION_PHONE_REVIEW = 48;
    public static final int ORDER_MANAGEMENT = 20;
    public static final int ORDER_RECEIPT = 16;
    public static final int REGISTER_ACCOUNT = 19;
    public static final int REIMBURSEMENT_APPLY = 23;
    public static final int REQUIREMENT_BUG = 35;
    public static final int SPECIAL_TASK_LIST = 40;
    public static final int UNBIND_CELLPHONE = 17;
    public static final int WORK_ORDER_LIST = 38;
    public static final OfficeItemID instance = new OfficeItemID();

    private OfficeItemID() {
    }
}
