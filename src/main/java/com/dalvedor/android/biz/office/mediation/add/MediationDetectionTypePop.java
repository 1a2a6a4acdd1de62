package com.dalvedor.android.biz.office.mediation.add;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.popup.BasePopupWindow;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u000eB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\rR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/mediation/add/MediationDetectionTypePop;", "Lcom/dalvedor/android/biz/widget/popup/BasePopupWindow;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "listener", "Lcom/dalvedor/android/biz/office/mediation/add/MediationDetectionTypePop$OnSelectedListener;", "mView", "Landroid/view/View;", "setOnSelectedListener", "", "setSelectType", "type", "", "OnSelectedListener", "module-biz-office_release"}, xi = 48)
public final class MediationDetectionTypePop extends BasePopupWindow {
    private OnSelectedListener listener;
    private View mView;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/dalvedor/android/biz/office/mediation/add/MediationDetectionTypePop$OnSelectedListener;", "", "onSelected", "", "type", "", "module-biz-office_release"}, xi = 48)
    public interface OnSelectedListener {
        void onSelected(int type);
    }

    // PHONE_DETECTION selects phone detection; any other type selects collect-house detection
    public final void setSelectType(int type) {
        if (type == MediationDetectionAddActivity.PHONE_DETECTION) {
            ((AppCompatTextView) this.mView.findViewById(R.id.mTvPhoneDetection)).setSelected(true);
            ((AppCompatTextView) this.mView.findViewById(R.id.mTvCollectHouseDetection)).setSelected(false);
            return;
        }
        ((AppCompatTextView) this.mView.findViewById(R.id.mTvPhoneDetection)).setSelected(false);
        ((AppCompatTextView) this.mView.findViewById(R.id.mTvCollectHouseDetection)).setSelected(true);
    }

    private static final void onEmptyClick(MediationDetectionTypePop mediationDetectionTypePop, View view) {
        mediationDetectionTypePop.dismiss();
    }

    private static final void onPhoneDetectionClick(MediationDetectionTypePop mediationDetectionTypePop, View view) {
        mediationDetectionTypePop.setSelectType(MediationDetectionAddActivity.PHONE_DETECTION);
        OnSelectedListener onSelectedListener = mediationDetectionTypePop.listener;
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(MediationDetectionAddActivity.PHONE_DETECTION);
        }
        mediationDetectionTypePop.dismiss();
    }

    private static final void onCollectHouseDetectionClick(MediationDetectionTypePop mediationDetectionTypePop, View view) {
        mediationDetectionTypePop.setSelectType(MediationDetectionAddActivity.COLLECT_HOUSE_DETECTION);
        OnSelectedListener onSelectedListener = mediationDetectionTypePop.listener;
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(MediationDetectionAddActivity.COLLECT_HOUSE_DETECTION);
        }
        mediationDetectionTypePop.dismiss();
    }

    public final void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.listener = onSelectedListener;
    }

    public MediationDetectionTypePop(Context context) {
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable());
        View inflate = LayoutInflater.from(context).inflate(R.layout.biz_office_pop_mediation_detection_type, null);
        this.mView = inflate;
        setContentView(this.mView);
        MediationDetectionTypePop pop = this;
        this.mView.findViewById(R.id.mViewEmpty).setOnClickListener(clickedView -> onEmptyClick(pop, clickedView));
        ((AppCompatTextView) this.mView.findViewById(R.id.mTvPhoneDetection)).setOnClickListener(clickedView -> onPhoneDetectionClick(pop, clickedView));
        ((AppCompatTextView) this.mView.findViewById(R.id.mTvCollectHouseDetection)).setOnClickListener(clickedView -> onCollectHouseDetectionClick(pop, clickedView));
    }
}
