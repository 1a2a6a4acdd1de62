package com.dalvedor.android.biz.today.storevisit.companyrelate.relate;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   xi = 48,
   d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\nH\u0002\u00a8\u0006\r"},
   d2 = {"Lcom/dalvedor/android/biz/today/storevisit/companyrelate/relate/RegisterCompanyRelateAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/api/model/RegisterCompany;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "getCityDistrict", "", "city", "district", "module-biz-today_release"}
)
public final class RegisterCompanyRelateAdapter extends BaseQuickAdapter<RegisterCompany, BaseViewHolder> {
   public RegisterCompanyRelateAdapter() {
      super(R.layout.biz_today_item_register_company);
      addChildClickViewIds(R.id.tv_company_name, R.id.tv_company_cellphone);
   }

   @Override
   protected void convert(BaseViewHolder holder, RegisterCompany item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      holder.setText(R.id.tv_city_district, this.getCityDistrict(item.getCity(), item.getDistrict()));
      holder.setText(R.id.tv_company_name, item.getCompany());
      holder.setText(R.id.tv_company_contact, item.getCompanyContactor());
      holder.setText(R.id.tv_company_cellphone, item.getCompanyCellphone());
      holder.setText(R.id.tv_create_time, DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_PATTERN));
      holder.getView(R.id.iv_select).setSelected(item.isSelect());
   }

   private final String getCityDistrict(String city, String district) {
      CharSequence citySequence = (CharSequence)city;
      String cityDistrict;
      if (!TextUtils.isEmpty(citySequence) && !TextUtils.isEmpty(district)) {
         cityDistrict = String.format("%s-%s", Arrays.copyOf(new Object[]{city, district}, 2));
         Intrinsics.checkNotNullExpressionValue(cityDistrict, "java.lang.String.format(format, *args)");
      } else if (!TextUtils.isEmpty(citySequence)) {
         cityDistrict = String.format("%s", Arrays.copyOf(new Object[]{city}, 1));
         Intrinsics.checkNotNullExpressionValue(cityDistrict, "java.lang.String.format(format, *args)");
      } else if (!TextUtils.isEmpty(district)) {
         cityDistrict = String.format("%s", Arrays.copyOf(new Object[]{district}, 1));
         Intrinsics.checkNotNullExpressionValue(cityDistrict, "java.lang.String.format(format, *args)");
      } else {
         cityDistrict = "";
      }

      return cityDistrict;
   }
}
