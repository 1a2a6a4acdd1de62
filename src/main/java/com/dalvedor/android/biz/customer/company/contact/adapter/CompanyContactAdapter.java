/*
 * Binds each CompanyUser to a member row showing avatar, name, role, membership status and
 * department, with two separate selection icons. Three flags set by the owner decide the row's
 * mode each time a row is bound. supportSelect shows the iv_select icon, which mirrors
 * getMemberSelect. openMemberSelect swaps status and department for the mIvSelect icon, which
 * mirrors isSelect. tryMember forces the enabled-membership label. Taps on both icons go to the
 * owner's item-child click listener, and the adapter never changes selection itself.
 */
package com.dalvedor.android.biz.customer.company.contact.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 企业成员列表适配器
 */
public final class CompanyContactAdapter extends BaseQuickAdapter<CompanyUser, BaseViewHolder> {
    /**
     * When true, rows hide status and department and show the mIvSelect checkbox; it is read only
     * in convert, so a change affects rows only as they are next bound.
     */
    private boolean openMemberSelect;
    /**
     * Controls the separate iv_select icon independently of openMemberSelect, so both icons can be
     * visible at once.
     */
    private boolean supportSelect;
    /**
     * When true, every row shows the enabled label whatever getAdvancedVipStatus returns.
     */
    private boolean tryMember;

    public CompanyContactAdapter() {
        super(R.layout.biz_customer_item_company_contact);
        // Registers both selection icons for child clicks; the owner's listener must flip the
        // item's flag and refresh the row.
        addChildClickViewIds(R.id.mIvSelect,R.id.iv_select);
    }

    /**
     * Only stores the flag and does not notify, so call it before setList or refresh the rows
     * afterwards.
     */
    public final void setOpenMemberSelect(boolean openMemberSelect) {
        this.openMemberSelect = openMemberSelect;
    }

    /**
     * Every branch sets both text and visibility of the same views, because a recycled row keeps
     * whatever the previous item left. Only getAdvancedVipStatus() == 1 or tryMember gives the
     * enabled label in base text color; any other value, such as 0 with tryMember false, gives the
     * disabled label in red.
     */
    @Override
    protected void convert(BaseViewHolder holder, CompanyUser item) {
        ((AppCompatImageView) holder.itemView.findViewById(R.id.iv_select)).setSelected(item.getMemberSelect());
        ((AppCompatImageView) holder.itemView.findViewById(R.id.iv_select)).setVisibility(supportSelect?View.VISIBLE:View.GONE);
        //头像
        GlideUtils.loadImageWithPlaceholder(getContext(), (ImageView) ((CircleImageView) holder.itemView.findViewById(R.id.mIvAvatar)), item.getPhotoPath(), R.drawable.biz_ic_default_avatar);

        //名称
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence) item.getUserName());

        //角色
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvRoleName)).setText((CharSequence) item.getRoleName());

        //会员状态
        if (item.getAdvancedVipStatus() != 1&&!tryMember) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setText("已禁用会员");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setTextColor(ColorUtils.getColor(R.color.color_f44_red));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setText("已启用会员");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setTextColor(ColorUtils.getColor(R.color.color_base_text3));
        }

        // In select mode the status computed above is kept but hidden.
        if (openMemberSelect) {
            //支持选中
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDepartment)).setVisibility(View.GONE);
            ((ImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.VISIBLE);
            ((ImageView) holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDepartment)).setText((CharSequence) item.getDepartmentName());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDepartment)).setVisibility(View.VISIBLE);

            //不支持选中
            ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_status)).setVisibility(View.VISIBLE);
            ((ImageView) holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(View.GONE);
        }
    }

    public final boolean isTryMember() {
        return this.tryMember;
    }

    public final void setTryMember(boolean tryMember) {
        this.tryMember = tryMember;
    }

    public final boolean getSupportSelect() {
        return this.supportSelect;
    }

    public final void setSupportSelect(boolean supportSelect) {
        this.supportSelect = supportSelect;
    }
}
