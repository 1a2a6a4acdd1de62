package com.dalvedor.android.biz.customer.kacm.classify;

import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/common/Constants;",
        "", "()V", "getCustomerClassify", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;",
        "getCustomerClassifyTextByClassify", "", "type", "", "module-biz-customer_release"}, xi = 48)
public final class CustomerClassify {
    public static final CustomerClassify instance = new CustomerClassify();

    private CustomerClassify() {
    }

    public final List<Options> getCustomerClassify() {
        List list = (List) new ArrayList(4);
        list.add(new Options("A", 1));
        list.add(new Options("B", 2));
        list.add(new Options("C", 3));
        list.add(new Options("D", 4));
        return list;
    }

    public final String getCustomerClassifyTextByClassify(int type) {
        switch (type) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            default:
                return "";
        }
    }
}
