package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 公司详情
 */
public interface CompanyDetailsLauncher extends IProvider {
    /**
     * This is the ARouter path for the company details screen, and it must match the registered route.
     */
    String COMPANY_DETAILS_LAUNCHER = "/customer/company/details/activity/CompanyDetailsActivity";

    void startActivity(@NotNull Context context, String pkCompany, String company);

    void startActivity(@NotNull Context context, String pkCompany);
}
