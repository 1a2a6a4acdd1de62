package com.dalvedor.android.biz.today.storevisit.companyrelate.companymerge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   xi = 48,
   d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0015J\u0018\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0002\u00a8\u0006\u000e"},
   d2 = {"Lcom/dalvedor/android/biz/today/storevisit/companyrelate/companymerge/PhysicalCompanyMergeSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/storevisit/companyrelate/relate/model/RegisterCompanyMatch$RealCompany;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "setStoreTag", "textView", "Landroid/widget/TextView;", "tag", "", "module-biz-today_release"}
)
public final class PhysicalCompanyMergeSelectorAdapter extends BaseQuickAdapter<RegisterCompanyMatch.RealCompany, BaseViewHolder> {
   public PhysicalCompanyMergeSelectorAdapter() {
      super(R.layout.biz_today_item_physical_company_merge_selector);
      addChildClickViewIds(R.id.mIbSelect, R.id.mTvPhysicalCompany, R.id.mTvContactCellphone);
   }

   @Override
   protected void convert(BaseViewHolder holder, RegisterCompanyMatch.RealCompany item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      View itemView = holder.itemView;
      int backgroundRes;
      if (holder.getLayoutPosition() == 0) {
         backgroundRes = R.color.color_fefaf3_orange;
      } else {
         backgroundRes = R.color.color_base_theme_bg;
      }

      itemView.setBackgroundResource(backgroundRes);
      ((AppCompatImageButton)holder.itemView.findViewById(R.id.mIbSelect)).setSelected(item.isSelect());
      RequestOptions requestOptions = RequestOptions.bitmapTransform((Transformation)(new GlideRoundTransform(getContext(), 3)));
      Intrinsics.checkNotNullExpressionValue(requestOptions, "bitmapTransform(GlideRoundTransform(context, 3))");
      requestOptions.placeholder(R.color.color_base_bg6);
      requestOptions.error(R.color.color_base_bg6);
      GlideUtils.loadImageWithOptions(getContext(), (ImageView)((AppCompatImageView)holder.itemView.findViewById(R.id.mIvStoreImage)), GlideUtils.resolveUrl(item.getStoreImagePath()), requestOptions);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvPhysicalCompany)).setText(item.getRealCompanyName());
      AppCompatTextView storeCountView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvStoreCount);
      String storeCount = String.format("%d个门店", Arrays.copyOf(new Object[]{item.getCount()}, 1));
      Intrinsics.checkNotNullExpressionValue(storeCount, "java.lang.String.format(format, *args)");
      storeCountView.setText(storeCount);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvAddress)).setText(item.getStoreAddress());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact)).setText(item.getContactor());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(item.getCellphone());
      AppCompatTextView tagView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvJoinCompany);
      Intrinsics.checkNotNullExpressionValue(tagView, "holder.itemView.mTvJoinCompany");
      String tag;
      if (!TextUtils.isEmpty(item.getJoinedCompany())) {
         tag = Intrinsics.stringPlus("加盟", item.getJoinedCompany());
      } else {
         tag = "";
      }

      this.setStoreTag((TextView)tagView, tag);
      tagView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvStoreStatus);
      Intrinsics.checkNotNullExpressionValue(tagView, "holder.itemView.mTvStoreStatus");
      if (item.getStoreStatus() == 1) {
         tag = "正常营业";
      } else {
         tag = "门店消失";
      }

      this.setStoreTag((TextView)tagView, tag);
      AppCompatTextView softwareView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvStoreSoftware);
      Intrinsics.checkNotNullExpressionValue(softwareView, "holder.itemView.mTvStoreSoftware");
      this.setStoreTag((TextView)softwareView, item.getRealSoftwareName());
   }

   private final void setStoreTag(TextView textView, String tag) {
      if (!TextUtils.isEmpty(tag)) {
         textView.setText(tag);
         textView.setVisibility(View.VISIBLE);
      } else {
         textView.setVisibility(View.GONE);
      }

   }
}
