/*
 * Draws a fixed row of seven rounded badges, one per label, each filled by its main status color
 * and marked with a small dot colored by its sub-status. setCompanyBusinessStatus stores the data
 * and invalidates the view. onDraw then walks the labels left to right, and for each index
 * setPaintData recolors the shared background and dot paints before that badge, its centered label
 * and its dot are drawn. Until data arrives both paints keep the gray set in the constructor.
 * onMeasure uses the row's natural width and a fixed height whenever the parent does not impose a
 * size.
 */
package com.dalvedor.android.biz.widget.companybusiness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DensityUtils;

public final class CompanyBusinessView extends View {

    public static final class Companion {
        private Companion() {
        }
    }

    public CompanyBusinessView(Context context) {
        this(context, null, 0);
    }

    public CompanyBusinessView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public static final Companion Companion = new Companion();
    /**
     * Drawing order of the badges; each label's index is the case setPaintData uses to pick its
     * status fields, so reordering or adding labels needs matching cases there, and an index past
     * 6 would keep the previous badge's colors.
     */
    private static final String[] businessTypeArray = {"会员", "抖音", "陪跑", "VR", "管理", "网站", "冠名"};
    /**
     * These dp sizes are converted to pixels once, at class initialization, through the
     * application context.
     */
    private static float BUSINESS_VIEW_WIDTH = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 33.0f);
    private static float BUSINESS_VIEW_HEIGHT = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 18.0f);
    private static float BUSINESS_VIEW_MARGIN = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 3.0f);
    private static float BUSINESS_VIEW_ROUND = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 2.0f);
    /**
     * Natural row width is seven badges plus six gaps, 7*33dp + 6*3dp = 249dp, with no margin
     * after the last badge.
     */
    private static float DEFAULT_WIDTH = (BUSINESS_VIEW_WIDTH * ((float) businessTypeArray.length)) + (((float) (businessTypeArray.length - 1)) * BUSINESS_VIEW_MARGIN);
    private static float DEFAULT_HEIGHT = DensityUtils.dpToPx(BizApplication.Companion.getContext(), 28.0f);
    private CompanyBusinessStatus business;
    /**
     * One set of paints serves every badge, and setPaintData overwrites the two color paints per
     * index, so at any moment they hold the colors of the last badge drawn.
     */
    private final Paint mPaintBackground = new Paint();
    private final Paint mPaintText = new Paint();
    private final Paint mPaintSubStatus = new Paint();

    public void reset() {
    }

    /**
     * Both color paints start gray, which is what every badge and dot show while no business data
     * has been set.
     */
    public CompanyBusinessView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mPaintBackground.setColor(ContextCompat.getColor(context, R.color.color_ccc_gray));
        this.mPaintBackground.setStyle(Paint.Style.FILL);
        this.mPaintBackground.setAntiAlias(true);
        this.mPaintText.setColor(ContextCompat.getColor(context, R.color.color_base_text6));
        this.mPaintText.setAntiAlias(true);
        this.mPaintText.setTextSize(DensityUtils.spToPx(context, 12.0f));
        this.mPaintSubStatus.setColor(ContextCompat.getColor(context, R.color.color_ccc_gray));
        this.mPaintSubStatus.setStyle(Paint.Style.FILL);
        this.mPaintSubStatus.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // i holds the chosen width; size is reused for the chosen height once the width branch no
        // longer needs it.
        int i;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST: clamp to the default size; UNSPECIFIED: use the default size; EXACTLY: use the given size
        if (mode == Integer.MIN_VALUE) {
            i = Math.min((int) DEFAULT_WIDTH, size);
        } else if (mode != 1073741824) {
            i = (int) DEFAULT_WIDTH;
        } else {
            i = size;
        }
        // Height follows the same rule, but drawing always positions badges from x=0 and centers
        // them within DEFAULT_HEIGHT, so the row does not scale to a different measured size.
        if (mode2 == Integer.MIN_VALUE) {
            size = Math.min(size2, (int) DEFAULT_HEIGHT);
        } else if (mode2 != 1073741824) {
            size = (int) DEFAULT_HEIGHT;
        } else {
            size = size2;
        }
        setMeasuredDimension(i, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBusiness(canvas);
    }

    private final void drawBusiness(Canvas canvas) {
        float badgeLeft = 0.0f;
        // Centers the badge in DEFAULT_HEIGHT rather than the view's real height: (28dp - 18dp) /
        // 2 = 5dp from the top.
        float badgeTop = (DEFAULT_HEIGHT / 2.0f) - (BUSINESS_VIEW_HEIGHT / 2.0f);
        String[] strArr = businessTypeArray;
        int i = 0;
        int length = strArr.length;
        while (i < length) {
            String businessType = strArr[i];
            int nextIndex = i + 1;
            // Has to run before the rectangle and circle are drawn, since it sets the colors both
            // of them use for this index.
            setPaintData(i);
            RectF rectF = new RectF();
            rectF.left = badgeLeft;
            rectF.top = badgeTop;
            rectF.right = BUSINESS_VIEW_WIDTH + badgeLeft;
            rectF.bottom = (DEFAULT_HEIGHT / 2.0f) + (BUSINESS_VIEW_HEIGHT / 2.0f);
            canvas.drawRoundRect(rectF, BUSINESS_VIEW_ROUND, BUSINESS_VIEW_ROUND, this.mPaintBackground);
            Rect rect = new Rect();
            // Text x centers the measured bounds inside the badge using rect.right as the text
            // width; text y shifts the baseline so the font's top-to-bottom span sits centered on
            // the row's midline.
            this.mPaintText.getTextBounds(businessType, 0, businessType.length(), rect);
            Paint.FontMetricsInt fontMetricsInt = this.mPaintText.getFontMetricsInt();
            canvas.drawText(businessType, ((BUSINESS_VIEW_WIDTH - ((float) rect.right)) / 2.0f) + badgeLeft, (DEFAULT_HEIGHT / 2.0f) - ((fontMetricsInt.bottom + fontMetricsInt.top) / 2.0f), this.mPaintText);
            // Sub-status dot at the top-right corner of the badge
            canvas.drawCircle((BUSINESS_VIEW_WIDTH + badgeLeft) - 10.0f, badgeTop, 10.0f, this.mPaintSubStatus);
            // Each badge starts one width plus one margin to the right of the previous one, e.g.
            // the third at 2 * (33 + 3) = 72dp.
            badgeLeft = badgeLeft + BUSINESS_VIEW_WIDTH + BUSINESS_VIEW_MARGIN;
            i = nextIndex;
        }
    }

    /**
     * With no business set it returns without touching the paints, so badges and dots stay gray.
     * The badge fill comes from the main status alone, while the dot combines status and
     * sub-status.
     */
    private final void setPaintData(int index) {
        int status;
        int subStatus;
        if (this.business != null) {
            switch (index) {
                case 0:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getAdvancedVipStatus()));
                    status = this.business.getAdvancedVipStatus();
                    subStatus = this.business.getAdvancedVipSubStatus();
                    break;
                case 1:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getDouyinStatus()));
                    status = this.business.getDouyinStatus();
                    subStatus = this.business.getDouyinSubStatus();
                    break;
                case 2:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getAccompanyingRunningStatus()));
                    status = this.business.getAccompanyingRunningStatus();
                    subStatus = this.business.getAccompanyingRunningSubStatus();
                    break;
                case 3:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getVrStatus()));
                    status = this.business.getVrStatus();
                    subStatus = this.business.getVrSubStatus();
                    break;
                case 4:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getSoftManageStatus()));
                    status = this.business.getSoftManageStatus();
                    subStatus = this.business.getSoftManageSubStatus();
                    break;
                case 5:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getWebsiteStatus()));
                    status = this.business.getWebsiteStatus();
                    subStatus = this.business.getWebsiteSubStatus();
                    break;
                case 6:
                    this.mPaintBackground.setColor(CompanyBusinessStatusUtils.INSTANCE.getBusinessColorByStatus(this.business.getSoftCustomizeStatus()));
                    status = this.business.getSoftCustomizeStatus();
                    subStatus = this.business.getSoftCustomizeSubStatus();
                    break;
                default:
                    return;
            }
            // Reached only for indices 0 to 6; e.g. a Douyin status of 1 with sub-status 1 gives a
            // green badge with a yellow dot.
            this.mPaintSubStatus.setColor(CompanyBusinessStatusUtils.INSTANCE.getSubBusinessColorByStatus(status, subStatus));
        }
    }

    /**
     * Null is ignored rather than clearing the view, so once data is set this method cannot return
     * the badges to gray. The object is kept by reference, and invalidate schedules an onDraw that
     * reads its current values.
     */
    public final void setCompanyBusinessStatus(CompanyBusinessStatus companyBusinessStatus) {
        if (companyBusinessStatus != null) {
            this.business = companyBusinessStatus;
            invalidate();
        }
    }
}
