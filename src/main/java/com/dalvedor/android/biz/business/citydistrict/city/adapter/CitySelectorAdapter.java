package com.dalvedor.android.biz.business.citydistrict.city.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.citydistrict.CityDistrictSelectorSpec;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.model.Cities;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0002H\u0014R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/city/adapter/CitySelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/model/Cities;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "isMultiSelect", "", "padding16dp", "", "padding47dp", "convert", "", "holder", "item", "module-base_release"}, xi = 48)
public final class CitySelectorAdapter extends BaseQuickAdapter<Cities, BaseViewHolder> {
   private final int padding16dp;
   private final int padding47dp;
   private final boolean isMultiSelect;

   public CitySelectorAdapter() {
      super(R.layout.biz_item_team_city_selector, null);
      this.padding16dp = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 16.0F);
      this.padding47dp = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 47.0F);
      this.isMultiSelect = CityDistrictSelectorSpec.Companion.getInstance().isMultiSelect();
   }

   @Override
   protected void convert(BaseViewHolder holder, Cities item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvName)).setText((CharSequence)item.getCity());
      ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setVisibility(this.isMultiSelect ? View.VISIBLE : View.GONE);
      ((AppCompatImageView)holder.itemView.findViewById(R.id.mIvSelect)).setSelected(item.isSelect());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvName)).setPadding(this.isMultiSelect ? this.padding47dp : this.padding16dp, 0, 0, 0);
   }
}
