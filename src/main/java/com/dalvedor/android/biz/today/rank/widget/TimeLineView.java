/*
 * Shows a day's visit records as a vertical list split into a morning section and an afternoon
 * section. setData puts each record into one of two lists by the hour of its creation time and
 * marks each record's connector lines. It then flattens headers and records into one list, which a
 * multi-type adapter renders with a separate binder for each item class. All three lists are
 * fields that are cleared and refilled on every call.
 */
package com.dalvedor.android.biz.today.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.rank.adapter.TimeLineCategoryViewBinder;
import com.dalvedor.android.biz.today.rank.adapter.TimeLineDataViewBinder;
import com.dalvedor.android.biz.today.rank.model.TimeLineCategory;
import com.dalvedor.android.biz.today.rank.model.VisitRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TimeLineView extends LinearLayout {

    /**
     * Mixed-type list handed to the adapter: for each section, a TimeLineCategory header followed
     * by that section's VisitRecord items, with the morning section first.
     */
    private final  List itemList = new ArrayList<>();
    private MultiTypeAdapter mAdapter;

    /**
     * "HH" yields the 24-hour hour from 00 to 23, and Locale.US keeps the digits plain so
     * Integer.parseInt can read them.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH", Locale.US);
    private final ArrayList<VisitRecord> forenoonRecordList= new ArrayList<>(); //上午
    private final ArrayList<VisitRecord> afternoonRecordList= new ArrayList<>();//下午

    public TimeLineView(@NonNull Context context) {
        this(context, null,0);
    }


    public TimeLineView(@NonNull Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }


    public TimeLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * Each item class is registered with its own binder so headers and records become different
     * rows; the RecyclerView fills this layout.
     */
    private void initView(){
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(TimeLineCategory.class, new TimeLineCategoryViewBinder());
        mAdapter.register(VisitRecord.class, new TimeLineDataViewBinder());

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setAdapter(mAdapter);

        addView(recyclerView);

    }


    /**
     * Records keep their input order within each half and are not sorted. An empty list leaves out
     * both sections, so the adapter shows no rows.
     */
    public void setData(String time,String userName,List<VisitRecord> data){
        forenoonRecordList.clear();
        afternoonRecordList.clear();
        itemList.clear();

        for (VisitRecord element : data) {
            String visitStartTime = DateUtils.stringFormat(element.getCreateTime(), timeFormat);
            // A record created at 09:05 gives "09", which parses to 9 and goes to the morning
            // list; one created at 14:30 gives 14 and goes to the afternoon list.
            int hour = Integer.parseInt(visitStartTime);
            if(hour < 12){  //早上12点之前，默认为上午
                forenoonRecordList.add(element);
            }else {
                afternoonRecordList.add(element);
            }
        }
        if(!forenoonRecordList.isEmpty()){
            int index = 0;
            // The count in this header is data.size(), the day's total across both halves, so with
            // 3 morning and 2 afternoon records it reads 5.
            itemList.add(new TimeLineCategory("上午",time+"    "+userName+"到访"+data.size() +"家"));
            for (VisitRecord element : forenoonRecordList) {
                // The first record hides its upper line, the last record hides its lower line, and
                // a lone record hides both. With 3 records the up/down flags run (GONE, VISIBLE),
                // (VISIBLE, VISIBLE), (VISIBLE, GONE). These setters change the caller's record
                // objects.
                if(index == 0 && forenoonRecordList.size() == 1){
                    element.setTimeLineUpVisibility(GONE);
                    element.setTimeLineDownVisibility(GONE);
                }else if(index == 0 && forenoonRecordList.size() > 1){
                    element.setTimeLineUpVisibility(GONE);
                    element.setTimeLineDownVisibility(VISIBLE);
                }else if(index == forenoonRecordList.size() - 1){
                    element.setTimeLineUpVisibility(VISIBLE);
                    element.setTimeLineDownVisibility(GONE);
                }else {
                    element.setTimeLineUpVisibility(VISIBLE);
                    element.setTimeLineDownVisibility(VISIBLE);
                }
                index ++;
            }
            itemList.addAll(forenoonRecordList);
        }

        if(!afternoonRecordList.isEmpty()){
            int index = 0;
            // The afternoon header has an empty subtitle, and the loop below applies the same
            // connector rule as the morning loop.
            itemList.add(new TimeLineCategory("下午",""));
            for (VisitRecord element : afternoonRecordList) {
                if(index == 0 && afternoonRecordList.size() == 1){
                    element.setTimeLineUpVisibility(GONE);
                    element.setTimeLineDownVisibility(GONE);
                }else if(index == 0 && afternoonRecordList.size() > 1){
                    element.setTimeLineUpVisibility(GONE);
                    element.setTimeLineDownVisibility(VISIBLE);
                }else if(index == afternoonRecordList.size() - 1){
                    element.setTimeLineUpVisibility(VISIBLE);
                    element.setTimeLineDownVisibility(GONE);
                }else {
                    element.setTimeLineUpVisibility(VISIBLE);
                    element.setTimeLineDownVisibility(VISIBLE);
                }
                index ++;
            }
            itemList.addAll(afternoonRecordList);
        }

        mAdapter.setItems(itemList);
        // Makes the RecyclerView rebind every row, not just the rows that changed.
        mAdapter.notifyDataSetChanged();
    }


    public void init(){


    }

}
