/*
 * Holds two int codes, 17 for employee and 18 for state, for the go-out filing list.
 */
package com.dalvedor.android.biz.today.goout.list.filter;

public final class GoOutFilingListType {

    public static final GoOutFilingListType INSTANCE = new GoOutFilingListType();
    
    private GoOutFilingListType() {
    }

    public static final int FILING_EMPLOYEE_TYPE = 17;

    public static final int FILING_STATE_TYPE = 18;


}
