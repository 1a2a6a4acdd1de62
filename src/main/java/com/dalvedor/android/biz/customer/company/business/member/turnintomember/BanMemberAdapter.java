package com.dalvedor.android.biz.customer.company.business.member.turnintomember;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.member.model.BanBusinessData;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0015\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0002H\u0014J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0006\u001a\u00020\u0005H\u0002J\u0018\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0005H\u0002R\u000e\u0010\b\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/turnintomember/BanMemberAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/company/business/member/model/BanBusinessData$BusinessData;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "layoutResId", "", "type", "(II)V", "mType", "convert", "", "holder", "item", "showType", "", "showVersion", "version", "module-biz-customer_release"}, xi = 48)
public final class BanMemberAdapter extends BaseQuickAdapter<BanBusinessData.BusinessData, BaseViewHolder> {
    private final int mType;

    public BanMemberAdapter(int layoutResId, int type) {
        super(layoutResId, null);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, BanBusinessData.BusinessData item) {
        if (this.mType == 1) {
            ((AppCompatImageView) holder.getView(R.id.iv_select)).setSelected(item.isSelect());
        }
        ((TextView) holder.getView(R.id.tv_type)).setText(getTypeLabel(item.getType()));
        ((TextView) holder.getView(R.id.tv_version)).setText(getVersionLabel(item.getType(), item.getVersion()));
        String accountText = item.getAccount();
        if (item.getType() == 3 && item.getVersion() == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(accountText);
            sb.append('(');
            sb.append(item.getEmail());
            sb.append(')');
            accountText = sb.toString();
        }
        ((TextView) holder.getView(R.id.tv_account)).setText(accountText);
        TextView textView = (TextView) holder.getView(R.id.tv_end_time);
        String endTime = item.getEndTime();
        // only the date part of the end time is shown
        CharSequence subSequence = endTime.subSequence(0, 10);
        textView.setText(subSequence);
    }

    private final String getVersionLabel(int type, int version) {
        String str = "";
        switch (type) {
            case 1:
                if (version == 0) {
                    return "个人账户";
                }
                if (version == 1) {
                    return "门店账户";
                }
                if (version == 2) {
                    return "公司账户";
                }
                return str;
            case 2:
                if (version == 1) {
                    return "微站套餐";
                }
                if (version == 2) {
                    return "门店微站";
                }
                if (version == 3) {
                    return "门店小程序";
                }
                return str;
            case 3:
                if (version == 1) {
                    return "手机套餐";
                }
                if (version == 2) {
                    return "标准版";
                }
                return str;
            default:
                return str;
        }
    }

    private final String getTypeLabel(int type) {
        switch (type) {
            case 1:
                return "采集";
            case 2:
                return "微站小程序";
            case 3:
                return "手机星云";
            default:
                return "";
        }
    }
}
