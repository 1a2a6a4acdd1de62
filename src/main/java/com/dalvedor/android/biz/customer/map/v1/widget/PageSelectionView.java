/*
 * Pagination bar with previous and next arrows and a current/total page readout that steers an
 * attached ViewPager. The arrows only call setCurrentItem; the readout and arrow states change
 * when the pager reports a selected page through the listener added in setupWithViewPager, or when
 * setPages is called. The bar hides itself when there is at most one page.
 */
package com.dalvedor.android.biz.customer.map.v1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.customer.R;

public class PageSelectionView extends LinearLayout implements View.OnClickListener {

    private ImageView previousButton;
    private TextView currentPageText;
    private TextView totalPageText;
    private ImageView nextButton;

    private int currentPage;
    private int pageCount;

    /**
     * Arbitrary distinct codes telling navigate which arrow was pressed.
     */
    private static final int PREVIOUS_ACTION = 17;
    private static final int NEXT_ACTION = 18;
    private ViewPager viewPager;

    public PageSelectionView(Context context) {
        super(context);
        initViews();
    }

    public PageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_customer_layout_page_selection, this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        previousButton = findViewById(R.id.iv_previous_page);
        currentPageText = findViewById(R.id.tv_current_page_number);
        totalPageText = findViewById(R.id.tv_total_page_number);
        nextButton = findViewById(R.id.iv_next_page);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_previous_page) {
            navigate(PREVIOUS_ACTION);
        } else if (id == R.id.iv_next_page) {
            navigate(NEXT_ACTION);
        }
    }

    /**
     * Only the page-selected event is used; it keeps currentPage and the arrows in step with
     * swipes as well as arrow taps.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateUi(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 设置分页参数
     *
     * @param pageCount 共count页
     * @param page      当前处于第page页
     */
    public void setPages(int pageCount, int page) {
        // With zero or one page the bar is hidden, though the numbers are still updated.
        setVisibility(pageCount > 1 ? VISIBLE : GONE);

        currentPage = page;
        this.pageCount = pageCount;
        updateUi(page);
    }

    /**
     * Moves one page from currentPage and lets the pager's selection callback update the readout;
     * the arrow disabled at each end by updateUi keeps taps from stepping past the first or last
     * page.
     */
    private void navigate(int action) {
        if (viewPager == null) {
            return;
        }
        int targetPage = currentPage;
        // A currentPage outside 0 to pageCount-1, e.g. after setPages with a stale index, makes
        // the tap do nothing.
        if (targetPage < 0 || targetPage > pageCount - 1) {
            return;
        }
        if (action == PREVIOUS_ACTION) {
            targetPage--;
            viewPager.setCurrentItem(targetPage);
        } else {
            targetPage++;
            viewPager.setCurrentItem(targetPage);
        }
    }

    /**
     * Pages are zero-based but shown one-based: page 0 of 5 reads 1 and 5. The first-page check
     * comes first, so with a single page only the previous arrow is disabled.
     */
    private void updateUi(int currentPage) {
        this.currentPage = currentPage;

        currentPageText.setText(String.valueOf(this.currentPage + 1));
        totalPageText.setText(String.valueOf(pageCount));

        if (this.currentPage == 0) {
            previousButton.setImageResource(R.drawable.biz_customer_ic_no_previous_page);
            nextButton.setImageResource(R.drawable.biz_customer_ic_has_next_page);
            nextButton.setEnabled(true);
            previousButton.setEnabled(false);
        } else if (this.currentPage == pageCount - 1) {
            previousButton.setImageResource(R.drawable.biz_customer_ic_has_previous_page);
            nextButton.setImageResource(R.drawable.biz_customer_ic_no_next_page);
            nextButton.setEnabled(false);
            previousButton.setEnabled(true);
        } else {
            previousButton.setImageResource(R.drawable.biz_customer_ic_has_previous_page);
            nextButton.setImageResource(R.drawable.biz_customer_ic_has_next_page);
            nextButton.setEnabled(true);
            previousButton.setEnabled(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
