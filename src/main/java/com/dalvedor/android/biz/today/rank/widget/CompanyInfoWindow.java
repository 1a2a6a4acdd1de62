/*
 * Inflates a fixed layout into this relative layout at construction, then fills its two text views
 * with a visit time and a company-store text through setData.
 */
package com.dalvedor.android.biz.today.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.today.R;

public final class CompanyInfoWindow extends RelativeLayout {

    public CompanyInfoWindow(@NonNull Context context) {
        this(context, null,0);
    }


    public CompanyInfoWindow(@NonNull Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }


    public CompanyInfoWindow(@NonNull Context context,  AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this view, so
        // setData can later find them by id.
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_visit_company_info_window,this);


    }

    public void init(){


    }


    public void setData(String visitTime,String companyStore){

        AppCompatTextView mTvVisitTime = findViewById(R.id.mTvVisitTime);
        mTvVisitTime.setText(visitTime);
        AppCompatTextView mTvCompanyStore = findViewById(R.id.mTvCompanyStore);
        mTvCompanyStore.setText(companyStore);
    }
}
