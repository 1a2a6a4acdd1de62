/*
 * ARouter provider contract for the company contact screen, and the constant is the route path
 * that an implementing class registers under. launch only opens the screen. launchForResult also
 * passes a title, a selection switch with a maximum count, and the users already chosen as a JSON
 * string.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 公司联系人（可选择联系人，结果回到 requestCode）
 */
public interface CompanyContactLauncher extends IProvider {
    String COMPANY_CONTACT_LAUNCHER = "/customer/company/contact/activity/CompanyContactActivity";

    void launch(Context context, String pkCompany, int memberStatus);

    void launchForResult(Activity activity, String pkCompany, String title, boolean supportSelect,
                         int maxSelectCount, String selectedUserJson, int memberStatus, int requestCode);
}
