/*
 * Runs the mail home screen: a ViewPager of three list pages (received, to-do, sent) with tabs, a
 * search box and a tag filter dropdown. The page on screen is held as the SearchListener, so
 * search, clear and refresh requests always reach the visible page, and changing pages resets the
 * search text and tag. Tags are loaded from EmailService on a click of the filter area while the
 * cached list is empty, then shown in a TagFilterPop. The tag picked there comes back as an
 * EmailEvent on the event bus and is kept in tagId. initEvent and initData use the views and
 * fragments built in initView.
 */
package com.dalvedor.android.biz.email.email;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.adapter.EmailMainPagerAdapter;
import com.dalvedor.android.biz.email.collect.entity.EmailTags;
import com.dalvedor.android.biz.email.collect.fragment.ReceiveEmailFragment;
import com.dalvedor.android.biz.email.collect.fragment.SendEmailFragment;
import com.dalvedor.android.biz.email.collect.fragment.TodoEmailFragment;
import com.dalvedor.android.biz.email.collect.api.EmailService;
import com.dalvedor.android.biz.email.collect.event.EmailEvent;
import com.dalvedor.android.biz.email.email.filter.TagFilterPop;
import com.dalvedor.android.biz.email.read.event.EmailPositionEvent;
import com.dalvedor.android.biz.email.write.WriteEmailActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邮件首页
 */
public class EmailActivity extends BizActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {
    private EditText searchEdit;
    private TabLayout tabLayout;
    private LinearLayout screeningLayout;
    private ViewPager viewPager;
    /**
     * Order matches the page and tab positions, and every entry is cast to SearchListener, so each
     * fragment added here must implement it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Cache of tags for the filter popup; it is filled only by loadTags and is never cleared.
     */
    private final List<EmailTags> tags = new ArrayList<>();
    private SearchListener searchListener;
    private TagFilterPop tagFilterPop;
    /**
     * Selected tag ID handed to the popup to mark the selection; it is 0 after a reset or when the
     * popup deselects a tag.
     */
    private int tagId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_email_activity_email;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        searchEdit = findViewById(R.id.et_email_search);
        tabLayout = findViewById(R.id.tab_layout);
        screeningLayout = findViewById(R.id.ll_email_screening);
        viewPager = findViewById(R.id.vp_email_main_pager);
        // With three pages, a limit of 2 keeps all of them attached, so the fragments kept in the
        // list stay alive while off screen.
        viewPager.setOffscreenPageLimit(2);
        fragments.add(ReceiveEmailFragment.newInstance());
        fragments.add(TodoEmailFragment.newInstance());
        fragments.add(SendEmailFragment.newInstance());
        // After a recreation the FragmentManager already holds the pages under the tag format a
        // FragmentPagerAdapter uses. Swapping them in keeps the list pointing at the fragments on
        // screen, so listener calls reach the right objects.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored != null) fragments.set(i, restored);
        }
        EmailMainPagerAdapter emailPagerAdapter =
                new EmailMainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(emailPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(this);
        searchEdit.setOnEditorActionListener(this);
        screeningLayout.setOnClickListener(this);
        TitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setOnMenuClickListener(this::openWriteEmail);
    }

    /**
     * Returns Unit because the TitleBar menu listener takes a Kotlin function.
     */
    private Unit openWriteEmail() {
        //写邮件
        startActivity(WriteEmailActivity.createIntent(mContext));
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        // Page 0 is shown first, so it starts as the listener until onPageSelected replaces it.
        setSearchListener((SearchListener) fragments.get(0));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is swapped before resetSearch so that clearSearch goes to the newly
        // selected page.
        setSearchListener((SearchListener) fragments.get(position));
        resetSearch();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is trimmed, and an empty box still sends an empty string to search.
            searchListener.search(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(mContext, searchEdit);
        }
        // Returning false lets the editor's default action handling carry on.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_email_screening) {
            // An empty cache triggers a load, and a successful load opens the popup. If the server
            // returns no tags, the next click tries again.
            if (tags.isEmpty()) {
                loadTags(UserCache.getUserID(mContext));
            } else {
                showTagFilter();
            }
        }
    }

    private void loadTags(int userId) {
        // The request runs on the IO scheduler and delivers on the main thread. It is bound to
        // DESTROY so no callback touches the views after the activity is gone.
        EmailService.getInstance(mContext).getEmailTags(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<EmailTags>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<EmailTags> data) {
                        tags.addAll(data);
                        if (tags.isEmpty()) {
                            showToast("暂无标签");
                        } else {
                            showTagFilter();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    private void showTagFilter() {
        // The popup is created on first use and reused. setData runs on every show so the
        // highlight follows the current tagId.
        if (tagFilterPop == null) {
            tagFilterPop = new TagFilterPop(mContext);
        }
        tagFilterPop.setData(tagId, tags);
        tagFilterPop.showAsDropDown(tabLayout);
    }

    /**
     * Clears the tag filter, the search text and the current page's search state together.
     */
    private void resetSearch() {
        //重置
        tagId = 0;
        searchEdit.getText().clear();
        searchListener.clearSearch();
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateUIEvent(EmailPositionEvent event) {
        // A position of 7 resets the search and the tag filter; any other position only asks the
        // visible page to refresh.
        if (event.getPosition() == 7) {
            resetSearch();
        } else {
            searchListener.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTagEvent(EmailEvent event) {
        // Holds the ID posted by TagFilterPop, or 0 when the selected tag was tapped again. It is
        // used as the highlight the next time the popup opens.
        tagId = event.type;
    }

    /**
     * Implemented by each page fragment so the activity can send search actions to the visible
     * one.
     */
    public interface SearchListener {

        void search(String searchStr);

        void clearSearch();

        void refresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
