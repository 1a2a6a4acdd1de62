/*
 * Loads the list of companies for a selector. It fetches them from the API on an IO thread and
 * turns each one into an Options entry, using the name as the label and the id as the value. An
 * entry's flag is set when the company id equals the finance belonging read from the local
 * contacts table for the current user. Results are delivered on the main thread. One shared helper
 * is built inside a nested holder's static initializer and handed out through
 * Companion.getInstance.
 */
package com.dalvedor.android.biz.business.foowwcompany;

import android.content.Context;

import com.dalvedor.android.biz.business.foowwcompany.api.DalvedorCompanyApiService;
import com.dalvedor.android.biz.business.foowwcompany.model.DalvedorCompany;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.widget.select.model.Options;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public final class DalvedorCompanyHelper {
   public static final DalvedorCompanyHelper.Companion Companion = new DalvedorCompanyHelper.Companion();
   private static final DalvedorCompanyHelper instance;

   public final Observable<List<Options>> getDalvedorCompanyObservable(Context context) {
      return this.fetchObservable(context);
   }

   private final Observable<List<Options>> fetchObservable(Context context) {
      // The map sits after subscribeOn and before observeOn, so the conversion and its database
      // query also run on the IO thread. Only the finished list reaches the main thread.
      Observable<List<Options>> observable = DalvedorCompanyApiService.Companion.getInstance(context).getDalvedorCompanyList().subscribeOn(Schedulers.io()).map(list -> toOptions(context, list)).observeOn(AndroidSchedulers.mainThread());
      return observable;
   }

   /**
    * Turns the fetched companies into options, marking the one the current user's finance belongs to.
    */
   private static List<Options> toOptions(Context context, List<DalvedorCompany> companies) {
      int userId = UserCache.getUserID(context);
      // Looks for contact rows whose DalvedorUserID matches the cached user id. The empty array
      // only fills the varargs of extra conditions.
      List<Contacts> contacts = DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder()
            .where(ContactsDao.Properties.DalvedorUserID.eq(Integer.valueOf(userId)), new WhereCondition[0]).list();
      // The first matching row wins. With no row the value is 0, so no company id matches it. For
      // example, finance belonging 2 with companies 1 and 2 gives the flags false and true.
      int financeBelonging = contacts.size() > 0 ? contacts.get(0).getFinanceBelonging() : 0;
      List<Options> options = new ArrayList<>();
      // An empty company list gives an empty options list, while a null list throws here.
      for (DalvedorCompany company : companies) {
         options.add(new Options(company.getDalvedorCompanyName(), Integer.valueOf(company.getDalvedorCompanyID()),
               company.getDalvedorCompanyID() == financeBelonging));
      }
      return options;
   }

   static {
      // Reading INSTANCE triggers SingletonHolder's static initializer, which builds the single
      // helper.
      DalvedorCompanyHelper.SingletonHolder singletonHolder = DalvedorCompanyHelper.SingletonHolder.INSTANCE;
      instance = singletonHolder.getHolder();
   }

   public static final class Companion {
      public static final DalvedorCompanyHelper getInstance() {
         return instance;
      }

      private Companion() {
      }
   }

   private static final class SingletonHolder {
      public static final DalvedorCompanyHelper.SingletonHolder INSTANCE;
      private static final DalvedorCompanyHelper holder;

      public final DalvedorCompanyHelper getHolder() {
         return holder;
      }

      static {
         DalvedorCompanyHelper.SingletonHolder singletonHolder = new DalvedorCompanyHelper.SingletonHolder();
         INSTANCE = singletonHolder;
         // The only place a DalvedorCompanyHelper is constructed, so every caller shares this
         // object.
         holder = new DalvedorCompanyHelper();
      }
   }
}
