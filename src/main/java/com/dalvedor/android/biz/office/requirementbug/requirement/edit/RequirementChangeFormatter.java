package com.dalvedor.android.biz.office.requirementbug.requirement.edit;

import com.dalvedor.android.biz.office.api.model.OptionsProvider;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.Iterator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/FollowUpInfo;", "", "()V", "create", "", "originalRequirement", "Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/model/RequirementDetails;", "newRequirement", "module-biz-office_release"}, xi = 48)
public final class RequirementChangeFormatter {
    public static final RequirementChangeFormatter instance = new RequirementChangeFormatter();

    private RequirementChangeFormatter() {
    }

    // Builds the follow-up text that describes what changed between the original and the edited requirement.
    public final String create(RequirementDetails originalRequirement, RequirementDetails newRequirement) {
        Intrinsics.checkNotNullParameter(originalRequirement, "originalRequirement");
        Intrinsics.checkNotNullParameter(newRequirement, "newRequirement");
        StringBuilder sbInfo = new StringBuilder();
        if (newRequirement.getRequirementID() == -1) {
            Iterator<Options> iterator = OptionsProvider.INSTANCE.getStatusOptions().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Options option = iterator.next();
                int status = newRequirement.getStatus();
                Object values = option.getValues();
                if ((values instanceof Integer) && status == ((Number) values).intValue()) {
                    sbInfo.append(Intrinsics.stringPlus("提交需求，【状态】", (Object) option.getTitle()));
                    break;
                }
            }
        } else if (newRequirement.getStatus() == 4 && newRequirement.getRepeatRequirementID() != -1) {
            sbInfo.append(Intrinsics.stringPlus("提交需求，【状态】重复，重复ID：", (Object) Integer.valueOf(newRequirement.getRepeatRequirementID())));
        } else {
            sbInfo.append("更新需求 ");
            if (originalRequirement.getProductID() != -1 && newRequirement.getProductID() != -1 && originalRequirement.getProductID() != newRequirement.getProductID()) {
                sbInfo.append(Intrinsics.stringPlus("，【产品】", (Object) (originalRequirement.getProduct() + "->" + newRequirement.getProduct())));
            }
            if (originalRequirement.getModuleID() != -1 && newRequirement.getModuleID() != -1 && originalRequirement.getModuleID() != newRequirement.getModuleID()) {
                sbInfo.append(Intrinsics.stringPlus("，【模块】", (Object) (originalRequirement.getModuleName() + "->" + newRequirement.getModuleName())));
            }
            if (originalRequirement.getStatus() != -1 && newRequirement.getStatus() != -1 && originalRequirement.getStatus() != newRequirement.getStatus()) {
                String originalStatusStr = "";
                String curStatusStr = "";
                for (Options option : OptionsProvider.INSTANCE.getStatusOptions()) {
                    int originalStatus = originalRequirement.getStatus();
                    Object originalValues = option.getValues();
                    if (originalValues instanceof Integer) {
                        if (originalStatus == ((Number) originalValues).intValue()) {
                            originalStatusStr = option.getTitle();
                            Intrinsics.checkNotNullExpressionValue(originalStatusStr, "i.title");
                        }
                    }
                    int newStatus = newRequirement.getStatus();
                    Object newValues = option.getValues();
                    if ((newValues instanceof Integer) && newStatus == ((Number) newValues).intValue()) {
                        curStatusStr = option.getTitle();
                        Intrinsics.checkNotNullExpressionValue(curStatusStr, "i.title");
                    }
                }
                sbInfo.append("，");
                sbInfo.append(Intrinsics.stringPlus("【状态】", (Object) (originalStatusStr + "->" + curStatusStr)));
            }
            if (originalRequirement.getDalvedorUserID() != -1 && newRequirement.getDalvedorUserID() != -1 && originalRequirement.getDalvedorUserID() != newRequirement.getDalvedorUserID()) {
                sbInfo.append(Intrinsics.stringPlus("，【负责人】", (Object) (originalRequirement.getDalvedorUserName() + "->" + newRequirement.getDalvedorUserName())));
            }
            if (originalRequirement.getSource() != -1 && newRequirement.getSource() != -1 && originalRequirement.getSource() != newRequirement.getSource()) {
                String originalStr = "";
                String newStr = "";
                for (Options option : OptionsProvider.INSTANCE.getSourceOptions()) {
                    int originalSource = originalRequirement.getSource();
                    Object originalValues = option.getValues();
                    if (originalValues instanceof Integer) {
                        if (originalSource == ((Number) originalValues).intValue()) {
                            originalStr = option.getTitle();
                            Intrinsics.checkNotNullExpressionValue(originalStr, "i.title");
                        }
                    }
                    int newSource = newRequirement.getSource();
                    Object newValues = option.getValues();
                    if ((newValues instanceof Integer) && newSource == ((Number) newValues).intValue()) {
                        newStr = option.getTitle();
                        Intrinsics.checkNotNullExpressionValue(newStr, "i.title");
                    }
                }
                sbInfo.append("，");
                sbInfo.append(Intrinsics.stringPlus("【来源】", (Object) (originalStr + "->" + newStr)));
            }
            if (originalRequirement.getPRI() != -1 && newRequirement.getPRI() != -1 && originalRequirement.getPRI() != newRequirement.getPRI()) {
                String originalStr2 = "";
                String newStr2 = "";
                for (Options option : OptionsProvider.INSTANCE.getPriorityOptions()) {
                    int originalPri = originalRequirement.getPRI();
                    Object originalValues = option.getValues();
                    if (originalValues instanceof Integer) {
                        if (originalPri == ((Number) originalValues).intValue()) {
                            originalStr2 = option.getTitle();
                            Intrinsics.checkNotNullExpressionValue(originalStr2, "i.title");
                        }
                    }
                    int newPri = newRequirement.getPRI();
                    Object newValues = option.getValues();
                    if ((newValues instanceof Integer) && newPri == ((Number) newValues).intValue()) {
                        newStr2 = option.getTitle();
                        Intrinsics.checkNotNullExpressionValue(newStr2, "i.title");
                    }
                }
                sbInfo.append("，");
                sbInfo.append(Intrinsics.stringPlus("【优先级】", (Object) (originalStr2 + "->" + newStr2)));
            }
            if (originalRequirement.getClassify() != -1 && newRequirement.getClassify() != -1 && originalRequirement.getClassify() != newRequirement.getClassify()) {
                String originalStr3 = "";
                String newStr3 = "";
                for (Options option : OptionsProvider.INSTANCE.getClassifyOptions()) {
                    int originalClassify = originalRequirement.getClassify();
                    Object originalValues = option.getValues();
                    if (originalValues instanceof Integer) {
                        if (originalClassify == ((Number) originalValues).intValue()) {
                            originalStr3 = option.getTitle();
                            Intrinsics.checkNotNullExpressionValue(originalStr3, "i.title");
                        }
                    }
                    int newClassify = newRequirement.getClassify();
                    Object newValues = option.getValues();
                    if ((newValues instanceof Integer) && newClassify == ((Number) newValues).intValue()) {
                        newStr3 = option.getTitle();
                        Intrinsics.checkNotNullExpressionValue(newStr3, "i.title");
                    }
                }
                sbInfo.append("，");
                sbInfo.append(Intrinsics.stringPlus("【分类】", (Object) (originalStr3 + "->" + newStr3)));
            }
        }
        String sb = sbInfo.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "sbInfo.toString()");
        return sb;
    }
}
