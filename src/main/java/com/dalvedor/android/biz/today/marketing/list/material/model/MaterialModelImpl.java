/*
 * Turns marketing material API responses into values ready for display. Task dates become
 * selectable options labelled today, tomorrow, month-day or full date, with a default set put in
 * front when today is absent. In each material item, the salesman phone is put into the text and
 * the task time is cut to hours and minutes. Each public method gets the API service singleton
 * through the application context and maps its response through a private helper, except
 * materialEvent, which returns the response unchanged.
 */
package com.dalvedor.android.biz.today.marketing.list.material.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.TimeUtils;
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService;
import com.dalvedor.android.biz.today.marketing.list.material.options.MaterialData;
import com.dalvedor.android.biz.widget.select.model.Options;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class MaterialModelImpl extends DalvedorMvpModel implements IMaterialModel {
   /**
    * Only its pattern string is read, and it is passed to TimeUtils.formatDate.
    */
   private final SimpleDateFormat timeFormatMMDD = new SimpleDateFormat("MM月dd日", Locale.US);

   /**
    * Builds one option per date string, in input order, by comparing each string with today's and
    * tomorrow's DEFAULT_YMD strings; only the today entry is created selected. For example, on the
    * 5th the inputs for the 5th and 6th get the today and tomorrow labels, and a date in another
    * year keeps the full date format.
    */
   private List<Options> toTaskTimeOptions(List<String> list) {
      // Midnight of the current day
      Calendar now = Calendar.getInstance();
      now.set(Calendar.HOUR_OF_DAY, 0);
      now.set(Calendar.MINUTE, 0);
      now.set(Calendar.SECOND, 0);
      now.set(Calendar.MILLISECOND, 0);
      String today = TimeUtils.formatMillis(now.getTimeInMillis(), TimeUtils.DEFAULT_YMD);
      // The year is read before the one-day add, so the year comparison below still uses the
      // current year when tomorrow falls in January.
      int year = now.get(Calendar.YEAR);
      // Dec 31 rolls over to Jan 1 of the next year.
      now.add(Calendar.DAY_OF_MONTH, 1);
      String tomorrow = TimeUtils.formatMillis(now.getTimeInMillis(), TimeUtils.DEFAULT_YMD);
      List<Options> resultList = new ArrayList<>();
      Calendar calendar = Calendar.getInstance();
      boolean hasToday = false;

      for (String date : list) {
         if (Objects.equals(date, today)) {
            resultList.add(new Options("今天", date, true));
            hasToday = true;
         } else if (Objects.equals(date, tomorrow)) {
            resultList.add(new Options("明天", date));
         } else {
            // Dates other than today and tomorrow are parsed so their year can be compared;
            // same-year dates get the shorter month-day label.
            calendar.setTimeInMillis(com.dalvedor.android.biz.common.utils.DateUtils.parseTime(date));
            if (year == calendar.get(Calendar.YEAR)) {
               resultList.add(new Options(TimeUtils.formatDate(date, this.timeFormatMMDD.toPattern()), date));
            } else {
               resultList.add(new Options(TimeUtils.formatDate(date, TimeUtils.DEFAULT_YMD), date));
            }
         }
      }

      // Without an entry for today the default options are put in front
      if (!hasToday) {
         resultList.addAll(0, MaterialData.INSTANCE.getTaskTimeList());
      }

      return resultList;
   }

   @Override
   public Observable<List<Options>> getTaskTimeList(int departmentID) {
      // Each emitted date list is mapped into options on the stream.
      return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getTaskTimeList(departmentID).map(this::toTaskTimeOptions);
   }

   /**
    * Changes the items in place and returns the same object it received.
    */
   private static Material formatMaterial(Material it) {
      String salesPhone = MaterialData.INSTANCE.getSalesmanPhone();

      for (Material.MaterialModel i : it.getList()) {
         // Fill in the <T> placeholder of the text
         i.setJokeContent(StringsKt.replace(i.getJokeContent(), "<T>", salesPhone, false));
         String taskTime = TimeUtils.formatDate(i.getTaskTime(), TimeUtils.DEFAULT_HM);
         i.setTaskTime(taskTime);
      }

      return it;
   }

   @Override
   public Observable<Material> getMaterialList(Map<String, ? extends Object> params) {
      return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMaterialList(params).map(MaterialModelImpl::formatMaterial);
   }

   @Override
   public Observable<Object> materialEvent(Map<String, ? extends Object> params) {
      // The response is passed through with no mapping.
      return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).materialEvent(params);
   }
}
