package com.dalvedor.android.biz.customer.archives.company.helper;

import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u000b\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\r\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/common/CompanyArchivesCreateHelper;", "", "()V", "getCompanyTypeList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getCompanyTypeTextByID", "", "id", "", "getModeOperationList", "getModeOperationTextByID", "getOrganizationLevelList", "getOrganizationLevelTextByID", "module-biz-customer_release"}, xi = 48)
public final class CompanyArchivesCreateHelper {
    public static final CompanyArchivesCreateHelper INSTANCE = new CompanyArchivesCreateHelper();

    private CompanyArchivesCreateHelper() {
    }

    public final List<Options> getOrganizationLevelList() {
        List<Options> list = new ArrayList();
        list.add(new Options("单层（老板）", Integer.valueOf(1)));
        list.add(new Options("双层（老板+员工）", Integer.valueOf(2)));
        list.add(new Options("三层（老板+店长+员工）", Integer.valueOf(3)));
        list.add(new Options("四层（老板+店长+组长+员工）", Integer.valueOf(4)));
        list.add(new Options("四层以上（老板+区经+店长+组长+员工）", Integer.valueOf(5)));
        return list;
    }

    public final String getOrganizationLevelTextByID(int id) {
        for (Options i : getOrganizationLevelList()) {
            Object values = i.getValues();
            if ((values instanceof Integer) && id == ((Number) values).intValue()) {
                String title = i.getTitle();
                return title;
            }
        }
        return "";
    }

    public final List<Options> getCompanyTypeList() {
        List<Options> list = new ArrayList();
        list.add(new Options("类夫妻店", Integer.valueOf(1)));
        list.add(new Options("微型中介", Integer.valueOf(2)));
        list.add(new Options("小型中介", Integer.valueOf(3)));
        list.add(new Options("中型中介", Integer.valueOf(4)));
        list.add(new Options("大型中介", Integer.valueOf(5)));
        return list;
    }

    public final String getCompanyTypeTextByID(int id) {
        for (Options i : getCompanyTypeList()) {
            Object values = i.getValues();
            if ((values instanceof Integer) && id == ((Number) values).intValue()) {
                String title = i.getTitle();
                return title;
            }
        }
        return "";
    }

    public final List<Options> getModeOperationList() {
        List<Options> list = new ArrayList();
        list.add(new Options("直营", Integer.valueOf(1)));
        list.add(new Options("加盟", Integer.valueOf(2)));
        list.add(new Options("直营加盟混合", Integer.valueOf(3)));
        return list;
    }

    public final String getModeOperationTextByID(int id) {
        for (Options i : getModeOperationList()) {
            Object values = i.getValues();
            if ((values instanceof Integer) && id == ((Number) values).intValue()) {
                String title = i.getTitle();
                return title;
            }
        }
        return "";
    }
}
