package com.dalvedor.android.biz.today.storevisit.companyrelate.archivesmerge;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch;
import com.dalvedor.android.biz.widget.widget.GlideRoundTransform;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0015\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/today/storevisit/companyrelate/archivesmerge/CompanyArchivesMergeSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/storevisit/companyrelate/relate/model/RegisterCompanyMatch$Archive;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-today_release"}, xi=48)
public final class CompanyArchivesMergeSelectorAdapter
  extends BaseQuickAdapter<RegisterCompanyMatch.Archive, BaseViewHolder>
{
  public CompanyArchivesMergeSelectorAdapter()
  {
    super(R.layout.biz_today_item_company_archives_merge_selector);
    addChildClickViewIds(R.id.mIbSelect, R.id.mTvPhysicalCompany, R.id.mTvContact);
  }
  
  @Override
  protected void convert(BaseViewHolder holder, RegisterCompanyMatch.Archive item)
  {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(item, "item");
    holder.itemView.setBackgroundResource(holder.getLayoutPosition() == 0 ? R.color.color_fefaf3_orange : R.color.color_base_theme_bg);
    ((AppCompatImageButton)holder.itemView.findViewById(R.id.mIbSelect)).setSelected(item.isSelect());
    RequestOptions options = RequestOptions.bitmapTransform((Transformation)new GlideRoundTransform(getContext(), 3));
    Intrinsics.checkNotNullExpressionValue(options, "bitmapTransform(GlideRoundTransform(context, 3))");
    options.placeholder(R.color.color_base_bg6);
    options.error(R.color.color_base_bg6);
    GlideUtils.loadImageWithOptions(getContext(), (ImageView)holder.itemView.findViewById(R.id.mIvStoreImage), GlideUtils.resolveUrl(item.getBusinessLicenseImage()), options);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvPhysicalCompany)).setText(item.getName());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvSocialCreditCode)).setText(item.getRegisterCode());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvLegalPerson)).setText(item.getLegalPersonName());
    AppCompatTextView contactView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact);
    String contact = String.format("%s  %s", Arrays.copyOf(new Object[] { item.getContactName(), item.getCellphone() }, 2));
    Intrinsics.checkNotNullExpressionValue(contact, "java.lang.String.format(format, *args)");
    contactView.setText(contact);
  }
}
