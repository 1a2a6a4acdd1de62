package com.dalvedor.android.biz.today.visitplan.plan.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.today.R;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u001e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\f\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/plan/map/widget/VisitCustomerCardView;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "setData", "", "visitTime", "", "company", "distance", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerCardView extends ConstraintLayout {
  public VisitCustomerCardView(Context context) {
    this(context, null, 0);
  }
  
  public VisitCustomerCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public VisitCustomerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    (LayoutInflater.from(context)).inflate(R.layout.biz_today_layout_visit_plan_map_customer_card, (ViewGroup)this);
    setBackground(ContextCompat.getDrawable(context, R.drawable.biz_today_selector_visit_plan_map_customer_cated_select));
    int horizontal = DensityUtils.dpToPx(context, 10.0F);
    int vertical = DensityUtils.dpToPx(context, 4.0F);
    setPadding(horizontal, vertical, horizontal, vertical);
  }
  
  public final void setData(String visitTime, String company, String distance) {
    // the card shows as selected once a visit time is present
    setSelected(DateUtils.isEmpty((CharSequence)visitTime) ^ true);
    ((AppCompatTextView)findViewById(R.id.mTvCompany)).setText(company);
    CharSequence distanceText = distance;
    if (!TextUtils.isEmpty(distanceText)) {
      ((AppCompatTextView)findViewById(R.id.mTvDistance)).setText(distanceText);
      ((AppCompatTextView)findViewById(R.id.mTvDistance)).setVisibility(View.VISIBLE);
    } else {
      ((AppCompatTextView)findViewById(R.id.mTvDistance)).setVisibility(View.GONE);
    } 
  }
}
