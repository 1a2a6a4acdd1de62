/*
 * Shows the current user's reimbursement records as a list grouped by month. initData parses
 * property and receipt type tables from JSON string resources. loadRecords then fetches records
 * and their detail rows on an IO thread and hands a class-keyed map to onRecordsLoaded on the main
 * thread. onRecordsLoaded fills the shared records list, names receipt types, attaches matching
 * details and sets month titles with per-month counts, then refreshes the adapter and loading
 * view. Tapping a row opens ReimburseRecordDetailActivity, and tapping the empty layout reloads.
 */
package com.dalvedor.android.biz.office.reimbursement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.api.ReimburseClient;
import com.dalvedor.android.biz.office.reimbursement.adapter.ReimburseRecordAdapter;
import com.dalvedor.android.biz.office.reimbursement.model.PropertyType;
import com.dalvedor.android.biz.office.reimbursement.model.ReceiptType;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecord;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecordDetail;
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReimburseRecordActivity extends BizActivity {
    /**
     * Shared by reference with the adapter and TitleItemDecoration, so it is only cleared and
     * refilled in place, never reassigned.
     */
    private List<ReimburseRecord> records = new ArrayList<>();
    /**
     * Holds the last non-empty detail batch; attachDetails replaces its contents before
     * regrouping.
     */
    private List<ReimburseRecordDetail> details = new ArrayList<>();
    /**
     * Lookup tables parsed once in initData; both must be filled before the first onRecordsLoaded
     * runs.
     */
    private List<PropertyType> propertyTypes = new ArrayList<>();
    private List<ReceiptType> receiptTypes = new ArrayList<>();
    private ReimburseRecordAdapter adapter;
    private LoadingView loadingView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReimburseRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_reimburse_record;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView rv = findViewById(R.id.rv_reimburse_record);
        loadingView = findViewById(R.id.loading_view);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new TitleItemDecoration(mContext, records));
        rv.setAdapter(adapter = new ReimburseRecordAdapter(mContext, records));
        // Starts in the loading state; onRecordsLoaded or onFailure later switches it to hidden,
        // empty or error.
        loadingView.showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        // Needs the adapter and loadingView that initView creates.
        adapter.setClickListener(this::onRecordClick);
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
    }

    private void onRecordClick(View view, int pos) {
        // pos indexes records directly, which matches the adapter because both use the same list.
        ReimburseRecord record = records.get(pos);
        ReimburseRecordDetailActivity.start(mContext, record);
    }

    private Unit onEmptyClick(Integer integer) {
        loadRecords();
        // The empty-layout listener returns a Kotlin Unit, so the handler returns the singleton
        // after starting the reload.
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        Type type = new TypeToken<List<PropertyType>>() {}.getType();
        List<PropertyType> list = JsonUtils.fromJson2(getString(R.string.biz_office_property_type_json), type);
        propertyTypes.addAll(list);

        type = new TypeToken<List<ReceiptType>>() {}.getType();
        List<ReceiptType> list1 = JsonUtils.fromJson2(getString(R.string.biz_office_receipt_type_json), type);
        receiptTypes.addAll(list1);

        // Loading starts only after both tables are filled, because onRecordsLoaded reads
        // receiptTypes and fillPropertyTypeNames reads propertyTypes.
        loadRecords();
    }

    private void loadRecords() {
        int userId = UserCache.getUserID(mContext);
        // These classes act as keys: onRecordsLoaded looks up each result list by the same Class
        // object.
        List<Class> list = new ArrayList<>();
        list.add(ReimburseRecord.class);
        list.add(ReimburseRecordDetail.class);

        // Work runs on an IO thread and results arrive on the main thread. The subscription ends
        // at DESTROY, so no callback touches the views of a destroyed activity.
        ReimburseClient.getInstance(mContext)
                .loadRecords(userId, list)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        onRecordsLoaded(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Records already shown stay in the list; only the loading view switches
                        // to its error state.
                        loadingView.showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    private void fillPropertyTypeNames(List<ReimburseRecordDetail> details) {
        // fill property type names
        for (ReimburseRecordDetail detail : details) {
            for (PropertyType pt : propertyTypes) {
                // There is no break, so if several property types share a value, the last match
                // sets the name; a detail with no match keeps its old name.
                if (detail.getReimbursementType() == pt.getPropertyValue()) {
                    detail.setReimbursementTypeName(pt.getPropertyName());
                }
            }
        }
    }

    private void attachDetails(List<ReimburseRecordDetail> list) {
        // A null or empty list leaves both details and every record's existing list untouched.
        if (list != null && list.size() > 0) {
            //reset details list
            if (details.size() > 0) {
                details.clear();
            }
            details.addAll(list);
            // fill the detail list
            for (ReimburseRecord record : records) {
                List<ReimburseRecordDetail> list1 = new ArrayList<>();
                for (ReimburseRecordDetail rrd : details) {
                    // Details join a record by equal reimbursement key, and TextUtils.equals also
                    // treats two null keys as equal. Each record gets a fresh list, so a record
                    // with no matches ends up with an empty one.
                    if (TextUtils.equals(rrd.getPKOAReimbursement(), record.getPKOAReimbursement())) {
                        list1.add(rrd);
                    }
                }
                record.setList(list1);
            }
            fillPropertyTypeNames(details);
        }
    }

    private void onRecordsLoaded(Map data) {
        List<ReimburseRecordDetail> detailList = (List<ReimburseRecordDetail>) data.get(ReimburseRecordDetail.class);
        List<ReimburseRecord> recordList = (List<ReimburseRecord>) data.get(ReimburseRecord.class);

        // Cleared before the check below, so a null or empty record list leads to the EMPTY_DATA
        // state.
        records.clear();
        // categorize the records
        if (recordList != null && recordList.size() > 0) {
            records.addAll(recordList);
            for (ReimburseRecord record : records) {
                // The receipt type is used as an index into receiptTypes, in resource JSON order;
                // a value outside 0..size-1 throws.
                record.setReceiptTypeName(receiptTypes.get(record.getReceiptType()).getReceiptTypeName());
            }
            attachDetails(detailList);

            // The first pass groups records by month title so the second pass knows each month's
            // size. For example, two records from month 12 of the current year, when the current
            // month differs, both get a titlePart of 12, the month suffix, then (2).
            Map<String, List<ReimburseRecord>> map = new HashMap<>();
            for (ReimburseRecord record : records) {
                String monthTitle = formatMonthTitle(record.getCreateTime());
                record.setTitlePart(monthTitle);
                // tag keeps the plain month title, while titlePart gets the count appended below.
                record.setTag(monthTitle);
                if (!map.containsKey(record.getTitlePart())) {
                    map.put(record.getTitlePart(), new ArrayList<>());
                }
                map.get(record.getTitlePart()).add(record);
            }
            // replace the title with the records count, e.g. 12月(2)
            for (ReimburseRecord record : records) {
                if (map.containsKey(record.getTitlePart())) {
                    record.setTitlePart(String.format(Locale.CANADA, "%s(%d)", record.getTitlePart(), map.get(record.getTitlePart()).size()));
                }
            }
        }

        adapter.notifyDataSetChanged();

        if (records.isEmpty()) {
            loadingView.showType(LoadingView.EMPTY_DATA);
        } else {
            loadingView.hide();
        }
    }

    /**
     * Picks one of three formats against today's date. A record from another year gets year,
     * suffix, dash, month, suffix; one from another month of this year gets month and suffix; one
     * from the current month gets a fixed label.
     */
    private String formatMonthTitle(String createTime) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // The Date constructor takes epoch milliseconds. getYear counts from 1900 and getMonth
        // from 0, hence the adjustments, matching the +1 applied to the 0-based Calendar month
        // above.
        Date aDate = new Date(DateUtils.parseTime(createTime));
        int year = aDate.getYear() + 1900;
        int month = aDate.getMonth() + 1;

        if (currentYear != year) {
            return String.format(Locale.CANADA, "%d%s-%d%s", year, "\u5e74", month, "\u6708");
        } else {
            return currentMonth != month ? String.format(Locale.CANADA, "%d%s", month, "\u6708") : "\u672c\u6708";
        }
    }
}
