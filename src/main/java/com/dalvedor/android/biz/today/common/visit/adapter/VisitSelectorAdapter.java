package com.dalvedor.android.biz.today.common.visit.adapter;

import android.graphics.Paint;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014\u00a8\u0006\n",
   d2 = {"Lcom/dalvedor/android/biz/today/common/visit/adapter/VisitSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/common/visit/model/CustomerVisit$CustomerVisitModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-today_release"},
   xi = 48
)
public final class VisitSelectorAdapter extends BaseQuickAdapter<CustomerVisit.CustomerVisitModel, BaseViewHolder> implements LoadMoreModule {
   public VisitSelectorAdapter() {
      super(R.layout.biz_today_item_customer_visit, null);
      this.addChildClickViewIds(new int[]{R.id.mTvCity, R.id.mTvDistrict, R.id.mTvContactCellphone});
   }

   @Override
   protected void convert(BaseViewHolder holder, CustomerVisit.CustomerVisitModel item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(item, "item");
      AppCompatTextView cityView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvCity);
      String cityText = String.format("%s-", Arrays.copyOf(new Object[]{item.getCity()}, 1));
      Intrinsics.checkNotNullExpressionValue(cityText, "java.lang.String.format(format, *args)");
      cityView.setText(cityText);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvDistrict)).setText(item.getDistrict());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getRealCompanyName());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
      Collection storeUserCollection = (Collection)item.getRealCompanyStoreUsers();
      boolean noStoreUsers;
      if(storeUserCollection != null && !storeUserCollection.isEmpty()) {
         noStoreUsers = false;
      } else {
         noStoreUsers = true;
      }

      StoreUser user;
      if(noStoreUsers ^ true) {
         // Only the first store user is shown as the contact.
         List storeUsers = item.getRealCompanyStoreUsers();
         Intrinsics.checkNotNull(storeUsers);
         user = (StoreUser)storeUsers.get(0);
         String roleText = StoreUser.Companion.getRoleNameByRole(user.getRole());
         AppCompatTextView contactView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact);
         CharSequence contactText;
         if(TextUtils.isEmpty(roleText)) {
            contactText = (CharSequence)user.getContactor();
         } else {
            roleText = String.format("%s(%s)", Arrays.copyOf(new Object[]{user.getContactor(), roleText}, 2));
            Intrinsics.checkNotNullExpressionValue(roleText, "java.lang.String.format(format, *args)");
            contactText = (CharSequence)roleText;
         }

         contactView.setText(contactText);
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(user.getCellphone());
      } else {
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact)).setText("");
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText("");
      }

      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN));
      holder.getView(com.dalvedor.android.R.id.iv_select).setSelected(item.isSelect());
   }
}
