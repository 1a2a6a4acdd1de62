/*
 * Shows the clue details as two tab pages inside one frame layout. setModel wires the title-bar
 * menu and both tab labels, then queues a first showPage(0). showPage asks the presenter for a
 * page by position until it gets one, then shows that page and marks its tab label selected.
 */
package com.dalvedor.android.biz.customer.clue.details.thiz.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.thiz.presenter.ICustomerClueDetailsEventListener;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Unit;

/**
 * 线索详情：“基本信息”与“详细信息”两页，由各自的部分给出；标题栏的菜单打开线索的操作菜单。
 */
public final class CustomerClueDetailsViewImpl extends DalvedorMvpView<ICustomerClueDetailsEventListener> implements ICustomerClueDetailsView {
    private final Activity activity;
    /**
     * Index 0 is the basic-info page and index 1 the details page. A slot stays null until the
     * presenter returns a view for it.
     */
    private final View[] pages = new View[2];

    public CustomerClueDetailsViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setModel(ICustomerClueDetailsEventListener listener) {
        super.setModel(listener);
        TitleBar titleBar = activity.findViewById(R.id.mTitleBar);
        // The menu callback is a Kotlin lambda that returns Unit, so the Java lambda must return
        // Unit.INSTANCE.
        titleBar.setOnMenuClickListener(() -> {
            listener.showMenu(titleBar.getMenuTextView());
            return Unit.INSTANCE;
        });
        activity.findViewById(R.id.mTvBaseInfo).setOnClickListener(v -> showPage(0));
        activity.findViewById(R.id.mTvDetailInfo).setOnClickListener(v -> showPage(1));
        // The presenter makes the two parts after handing over its listener.
        activity.findViewById(R.id.mFlContent).post(() -> showPage(0));
    }

    private void showPage(int position) {
        FrameLayout content = activity.findViewById(R.id.mFlContent);
        if (pages[position] == null) {
            pages[position] = getPresenter().getView(position);
            // With no view yet, the slot stays null and nothing on screen changes, so a later tap
            // asks the presenter again.
            if (pages[position] == null) {
                return;
            }
            content.addView(pages[position], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
        }
        ((AppCompatTextView) activity.findViewById(R.id.mTvBaseInfo)).setSelected(position == 0);
        ((AppCompatTextView) activity.findViewById(R.id.mTvDetailInfo)).setSelected(position == 1);
    }
}
