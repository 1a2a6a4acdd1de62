package com.dalvedor.android.biz.customer.clue.label;

import android.text.TextUtils;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 线索标签
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0004H\u0002J2\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u00072\u0006\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\f2\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0007J*\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\b0\u00102\u0006\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u00042\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0007J\u0018\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u0004H\u0002\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabelData;",
        "", "()V", "getBusinessBackground", "", "status", "getBusinessLabelList", "",
        "Lcom/dalvedor/android/biz/customer/clue/label/CustomerClueLabel;", "clueType", "clueSource",
        "companyBusinessStatus", "Lcom/dalvedor/android/biz/widget/companybusiness/CompanyBusinessStatus;", "clueTags",
        "Lcom/dalvedor/android/biz/customer/clue/list/model/CustomerClue$CustomerClueModel$ClueTag;", "getLabelList", "",
        "getSubBusinessColorByStatus", "subStatus", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueLabelBuilder {

    public static final CustomerClueLabelBuilder instance;

    private CustomerClueLabelBuilder() {
    }

    public final List<CustomerClueLabel> getLabelList(int clueType, int clueSource, List<CustomerClue.CustomerClueModel.ClueTag> clueTags) {
        List<CustomerClueLabel> labels = new ArrayList<>();
        String classifyType = OpportunityLabels.INSTANCE.getOpportunityClassifyByType(clueType);
        if (!TextUtils.isEmpty(classifyType)) {
            labels.add(new CustomerClueLabel(16, classifyType, R.color.color_07c_blue, R.drawable.biz_customer_shape_customer_clue_label_blue_bg, 0));
        }
        String sourceType = ClueFilterOptions.INSTANCE.getSourceName(clueSource);
        if (!TextUtils.isEmpty(sourceType)) {
            labels.add(new CustomerClueLabel(17, sourceType, R.color.color_f34_red, R.drawable.biz_customer_shape_customer_clue_label_red_bg, 0));
        }
        for (CustomerClue.CustomerClueModel.ClueTag it : clueTags) {
            labels.add(new CustomerClueLabel(18, it.getTagName(), R.color.color_f83_orange, R.drawable.biz_customer_shape_customer_clue_label_orange_bg, 0));
        }
        return labels;
    }

    public final List<CustomerClueLabel> getBusinessLabelList(int clueType, int clueSource, CompanyBusinessStatus companyBusinessStatus, List<CustomerClue.CustomerClueModel.ClueTag> clueTags) {
        List<CustomerClueLabel> labels = getLabelList(clueType, clueSource, clueTags);
        List<CustomerClueLabel> businessLabels = new ArrayList<>();
        if (companyBusinessStatus.getAdvancedVipStatus() > 0) {
            businessLabels.add(new CustomerClueLabel(19, "会员", R.color.color_base_text6, getBusinessBackground(companyBusinessStatus.getAdvancedVipStatus()), getSubBusinessColorByStatus(companyBusinessStatus.getAdvancedVipStatus(), companyBusinessStatus.getAdvancedVipSubStatus())));
        }
        if (companyBusinessStatus.getVrStatus() > 0) {
            businessLabels.add(new CustomerClueLabel(19, "小VR", R.color.color_base_text6, getBusinessBackground(companyBusinessStatus.getVrStatus()), getSubBusinessColorByStatus(companyBusinessStatus.getVrStatus(), companyBusinessStatus.getVrSubStatus())));
        }
        if (companyBusinessStatus.getSoftManageStatus() > 0) {
            businessLabels.add(new CustomerClueLabel(19, "管理", R.color.color_base_text6, getBusinessBackground(companyBusinessStatus.getSoftManageStatus()), getSubBusinessColorByStatus(companyBusinessStatus.getSoftManageStatus(), companyBusinessStatus.getSoftManageSubStatus())));
        }
        if (companyBusinessStatus.getWebsiteStatus() > 0) {
            businessLabels.add(new CustomerClueLabel(19, "网站", R.color.color_base_text6, getBusinessBackground(companyBusinessStatus.getWebsiteStatus()), getSubBusinessColorByStatus(companyBusinessStatus.getWebsiteStatus(), companyBusinessStatus.getWebsiteSubStatus())));
        }
        if (companyBusinessStatus.getSoftCustomizeStatus() > 0) {
            businessLabels.add(new CustomerClueLabel(19, "冠名", R.color.color_base_text6, getBusinessBackground(companyBusinessStatus.getSoftCustomizeStatus()), getSubBusinessColorByStatus(companyBusinessStatus.getSoftCustomizeStatus(), companyBusinessStatus.getSoftCustomizeSubStatus())));
        }
        // 业务标签插在第一个线索标签之前
        int insertIndex = 0;
        Iterator<CustomerClueLabel> it = labels.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().getType() == 18) {
                break;
            } else {
                insertIndex++;
            }
        }
        if (insertIndex >= 0) {
            labels.addAll(insertIndex, businessLabels);
        } else {
            labels.addAll(businessLabels);
        }
        return labels;
    }

    private final int getBusinessBackground(int status) {
        if (status == 1) {
            return R.drawable.biz_customer_shape_customer_clue_business_label_green_bg;
        }
        if (status != 2) {
            return R.drawable.biz_customer_shape_customer_clue_business_label_gray_bg;
        }
        return R.drawable.biz_customer_shape_customer_clue_business_label_yellow_bg;
    }

    private final int getSubBusinessColorByStatus(int status, int subStatus) {
        if (status == 1) {
            if (subStatus != 1) {
                if (subStatus != 2) {
                    if (subStatus != 3) {
                        return 0;
                    }
                    return R.drawable.biz_customer_shape_customer_clue_sub_business_label_green_bg;
                }
                return R.drawable.biz_customer_shape_customer_clue_sub_business_label_red_bg;
            }
            return R.drawable.biz_customer_shape_customer_clue_sub_business_label_yellow_bg;
        } else if (status != 2) {
            return 0;
        } else {
            if (subStatus == 1 || subStatus == 3) {
                return R.drawable.biz_customer_shape_customer_clue_sub_business_label_green_bg;
            }
            if (subStatus != 2) {
                return 0;
            }
            return R.drawable.biz_customer_shape_customer_clue_sub_business_label_red_bg;
        }
    }

    static {
        CustomerClueLabelBuilder customerClueLabelBuilder = new CustomerClueLabelBuilder();
        instance = customerClueLabelBuilder;
    }
}
