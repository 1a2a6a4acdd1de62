package com.dalvedor.android.biz.today.common.visit.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit;

import d.ah;
import d.l.b.ak;
import d.l.b.bp;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@ah(
   a = 1,
   b = {1, 5, 1},
   d = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014\u00a8\u0006\n",
   e = {"Lcom/dalvedor/android/biz/today/common/visit/adapter/VisitSelectorAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/common/visit/model/CustomerVisit$CustomerVisitModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "module-biz-today_release"},
   h = 48
)
public final class VisitSelectorAdapter extends BaseQuickAdapter<CustomerVisit.CustomerVisitModel, BaseViewHolder> implements LoadMoreModule {
   public VisitSelectorAdapter() {
      super(R.layout.biz_today_item_customer_visit, null, 2, null);
      this.a(new int[]{R.id.mTvCity, R.id.mTvDistrict, R.id.mTvContactCellphone});
   }

   @Override
   protected void convert(BaseViewHolder holder, CustomerVisit.CustomerVisitModel item) {
      ak.g(holder, "holder");
      ak.g(item, "item");
      AppCompatTextView cityView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvCity);
      bp stringCompanion = bp.a;
      String cityText = String.format("%s-", Arrays.copyOf(new Object[]{item.getCity()}, 1));
      ak.c(cityText, "java.lang.String.format(format, *args)");
      cityView.setText((CharSequence)cityText);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvDistrict)).setText((CharSequence)item.getDistrict());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence)item.getRealCompanyName());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence)item.getDalvedorUserName());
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
         ak.a(storeUsers);
         user = (StoreUser)storeUsers.get(0);
         String roleText = StoreUser.Companion.getRoleName(user.getRole());
         AppCompatTextView contactView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact);
         CharSequence contactText;
         if(TextUtils.isEmpty((CharSequence)roleText)) {
            contactText = (CharSequence)user.getContactor();
         } else {
            bp contactStringCompanion = bp.a;
            roleText = String.format("%s(%s)", Arrays.copyOf(new Object[]{user.getContactor(), roleText}, 2));
            ak.c(roleText, "java.lang.String.format(format, *args)");
            contactText = (CharSequence)roleText;
         }

         contactView.setText(contactText);
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).getPaint().setFlags(8);
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText((CharSequence)user.getCellphone());
      } else {
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact)).setText((CharSequence)"");
         ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText((CharSequence)"");
      }

      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setText((CharSequence)DateUtils.formatDate(item.getCreateTime(), DateUtils.DISPLAY_PATTERN));
      holder.getView(com.dalvedor.android.R.id.iv_select).setSelected(item.isSelect());
   }
}
