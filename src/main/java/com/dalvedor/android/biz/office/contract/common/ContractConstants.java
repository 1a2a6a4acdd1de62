package com.dalvedor.android.biz.office.contract.common;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同公用常量
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u000b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tJ\u000e\u0010\n\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\tJ\f\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\r\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\tJ\u000e\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\tJ\u000e\u0010\u000f\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\tJ\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0011\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\tJ\u000e\u0010\u0012\u001a\u00020\u00072\u0006\u0010\u0013\u001a\u00020\t\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/office/contract/common/Constants;", "", "()V", "getContractTypeList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getContractTypeNameByType", "", "type", "", "getElectronicContractNameByStatus", "status", "getElectronicContractStatusList", "getElectronicContractStatusTextColorByStatus", "getElectronicContractTextColorByStatus", "getPaperContractStatusColorByStatus", "getPaperContractStatusList", "getPaperContractStatusNameByStatus", "getUnitNameByUnit", "unit", "module-biz-office_release"}, xi = 48)
public final class ContractConstants {

    public static final ContractConstants INSTANCE = new ContractConstants();

    private ContractConstants() {
    }

    /**
     * 纸质合同状态常量
     */
    public static final int STATUS_ERROR = -2;

    public static final int STATUS_WAIT_AUDIT = 1;

    public static final int STATUS_MASTER_AUDIT = 2;

    public static final int STATUS_ACCOUNTING_AUDIT = 3;

    public static final int STATUS_ARCHIVE = 4;

    /**
     * 纸质合同状态列表
     *
     * @return 纸质合同状态列表
     */
    public final List<Options> getPaperContractStatusList() {
        List items = new ArrayList<Options>();
        items.add(new Options("全部", -100));
        items.add(new Options("待审核", STATUS_WAIT_AUDIT));
        items.add(new Options("主管审核", STATUS_MASTER_AUDIT));
        items.add(new Options("财务审核", STATUS_ACCOUNTING_AUDIT));
        items.add(new Options("已归档", STATUS_ARCHIVE));
        items.add(new Options("无效", STATUS_ERROR));

        return items;
    }

    public final int getPaperContractStatusColorByStatus(int status) {
        switch (status) {
            case STATUS_WAIT_AUDIT:
                return R.color.color_222_black;
            case STATUS_ACCOUNTING_AUDIT:
            case STATUS_MASTER_AUDIT:
                return R.color.color_f90_orange;
            case STATUS_ARCHIVE:
                return R.color.color_0b8_green;

            case STATUS_ERROR:
            default:
                return R.color.color_999999_gray;
        }
    }

    /**
     * 电子合同状态常量
     */
    public static final int ELECTRONIC_CONTRACT_STATUS_ALL = -100;

    public static final int ELECTRONIC_CONTRACT_STATUS_ERROR = -3;

    public static final int ELECTRONIC_CONTRACT_STATUS_INVALID = -2;

    public static final int ELECTRONIC_CONTRACT_STATUS_NOT_SIGN = -1;

    public static final int ELECTRONIC_CONTRACT_STATUS_WAIT_SIGN = 0;

    public static final int ELECTRONIC_CONTRACT_STATUS_STARTED = 1;

    public static final int ELECTRONIC_CONTRACT_STATUS_PROCESSING = 2;

    public static final int ELECTRONIC_CONTRACT_STATUS_SIGNED = 3;

    /**
     * 电子合同状态列表
     *
     * @return 电子合同状态列表
     */
    public final List<Options> getElectronicContractStatusList() {
        List items = new ArrayList<Options>();
        items.add(new Options("全部", ELECTRONIC_CONTRACT_STATUS_ALL));
        items.add(new Options("待签约", ELECTRONIC_CONTRACT_STATUS_WAIT_SIGN));
        items.add(new Options("已发起", ELECTRONIC_CONTRACT_STATUS_STARTED));
        items.add(new Options("签约中", ELECTRONIC_CONTRACT_STATUS_PROCESSING));
        items.add(new Options("已签约", ELECTRONIC_CONTRACT_STATUS_SIGNED));
        items.add(new Options("已逾期", ELECTRONIC_CONTRACT_STATUS_INVALID));
        items.add(new Options("已拒签", ELECTRONIC_CONTRACT_STATUS_NOT_SIGN));
        items.add(new Options("无效", ELECTRONIC_CONTRACT_STATUS_ERROR));

        return items;
    }

    public final int getElectronicContractTextColorByStatus(int status) {
        switch (status) {
            case ELECTRONIC_CONTRACT_STATUS_NOT_SIGN:
            case ELECTRONIC_CONTRACT_STATUS_INVALID:
                return R.color.color_f44_red;
            case ELECTRONIC_CONTRACT_STATUS_SIGNED:
                return R.color.color_0b8_green;
            case ELECTRONIC_CONTRACT_STATUS_PROCESSING:
            case ELECTRONIC_CONTRACT_STATUS_WAIT_SIGN:
                return R.color.color_f90_orange;
            default:
                return R.color.color_999999_gray;
        }
    }

    public final int getElectronicContractStatusTextColorByStatus(int status) {
        switch (status) {
            case ELECTRONIC_CONTRACT_STATUS_NOT_SIGN:
            case ELECTRONIC_CONTRACT_STATUS_INVALID:
                return R.color.color_f44_red;
            case ELECTRONIC_CONTRACT_STATUS_WAIT_SIGN:
                return R.color.color_222_black;
            case ELECTRONIC_CONTRACT_STATUS_STARTED:
            case ELECTRONIC_CONTRACT_STATUS_PROCESSING:
                return R.color.color_f90_orange;
            case ELECTRONIC_CONTRACT_STATUS_SIGNED:
                return R.color.color_0b8_green;
            default:
                return R.color.color_999999_gray;
        }
    }

    public final List<Options> getContractTypeList() {
        List items = new ArrayList<Options>();
        items.add(new Options("企业", 2));
        items.add(new Options("个人", 1));

        return items;
    }


    public final String getElectronicContractNameByStatus(int status) {
        String name = "";
        switch (status) {
            case 1:
                name = "已发起";
                break;
            case -3:
                name = "无效";
                break;
            case -1:
                name = "已拒签";
                break;
            case 0:
                name = "待签约";
                break;
            case 2:
                name = "签约中";
                break;
            case 3:
                name = "已签约";
                break;
            case -2:
                name = "已逾期";
                break;
        }
        return name;
    }

    public final String getPaperContractStatusNameByStatus(int status) {
        String name = "";
        switch (status) {
            case STATUS_WAIT_AUDIT:
                name = "待审核";
                break;
            case STATUS_MASTER_AUDIT:
                name = "主管审核";
                break;
            case STATUS_ACCOUNTING_AUDIT:
                name = "财务审核";
                break;
            case STATUS_ARCHIVE:
                name = "已归档";
                break;
            case STATUS_ERROR:
                name = "无效";
                break;

        }
        return name;
    }

    public final String getContractTypeNameByType(int status) {
        String name = "";
        switch (status) {
            case 2:
                name = "企业";
                break;
            case 1:
                name = "个人";
                break;
        }
        return name;
    }

    public final String getUnitNameByUnit(int unit) {
        String name = "";
        switch (unit) {
            case 1:
                name = "年";
                break;
            case 2:
                name = "月";
                break;
            case 3:
                name = "日";
                break;
            case 4:
                name = "项";
                break;
            case 5:
                name = "个";
                break;
            case 6:
                name = "次";
                break;
            case 7:
                name = "人";
                break;
            case 8:
                name = "条";
                break;
        }
        return name;
    }
}
