/*
 * Shows the details of one sales clue. It reads the clue id from the launch intent and fetches the
 * details from ClueSalesService on an IO thread. It then fills the header text views and two
 * lists, associated companies and follow-up records, whose scrolling is turned off. The loading
 * view starts in its loading state. It hides on success, switches to error on failure, and a tap
 * on its empty layout repeats the request. A new follow-up goes through a note editor opened for a
 * result and is posted to the server, then shown at the top of the list without a reload. The
 * activity listens on the event bus from initView until onDestroy, and closes when a
 * ClueSalesEvent with a true value arrives.
 */
package com.dalvedor.android.biz.today.cluesales.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.api.ClueSalesService;
import com.dalvedor.android.biz.today.cluesales.adapter.AssociationsCustomersAdapter;
import com.dalvedor.android.biz.today.cluesales.adapter.ClueFollowingAdapter;
import com.dalvedor.android.biz.today.cluesales.event.ClueSalesEvent;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 线索详情
 */
public class ClueSalesDetailsActivity extends BizActivity implements View.OnClickListener {

    /**
     * Builds the launch intent. The id goes under EXTRA_CLUE_SALE_ID and is read back in initData,
     * where a missing extra becomes 0.
     */
    public static Intent createIntent(Context context, int clueSaleID) {
        Intent intent = new Intent(context, ClueSalesDetailsActivity.class);
        intent.putExtra(EXTRA_CLUE_SALE_ID, clueSaleID);
        return intent;
    }

    /**
     * Extra key shared by createIntent and initData, so both must use this same constant.
     */
    private static final String EXTRA_CLUE_SALE_ID = "KEY_CLUE_SALE_ID";

    /**
     * Request code for the note editor. onActivityResult acts only on results that carry this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 17;

    private TextView clueIdView;
    private TextView cityNameView;
    private TextView channelSourceView;
    private TextView contactView;
    private TextView contactNumberView;
    private TextView softAccountView;
    private TextView urgentView;
    private TextView salesmanView;
    private TextView clueTitleView;
    private TextView clueContentView;
    private LoadingView loadingView;

    private AssociationsCustomersAdapter associationsAdapter;
    private ClueFollowingAdapter followingAdapter;

    /**
     * Set in initData. It supplies the author id sent with a new follow-up and the author name on
     * the record added locally afterwards.
     */
    private User currentUser;
    /**
     * Clue id taken from the intent, 0 if absent. It is used by the details request, the follow-up
     * request and the handle screen.
     */
    private int clueSaleId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_clue_sales_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        clueIdView = findViewById(R.id.tv_clue_id);
        cityNameView = findViewById(R.id.tv_city_name);
        channelSourceView = findViewById(R.id.tv_channel_source);
        contactView = findViewById(R.id.tv_contact);
        contactNumberView = findViewById(R.id.tv_contact_number);
        softAccountView = findViewById(R.id.tv_soft_account);
        urgentView = findViewById(R.id.tv_is_urgent);
        salesmanView = findViewById(R.id.tv_salesman);
        clueTitleView = findViewById(R.id.tv_clue_title);
        clueContentView = findViewById(R.id.tv_clue_content);

        loadingView = findViewById(R.id.loading_view);
        // Stays in the loading state until the first details request succeeds or fails.
        loadingView.showType(LoadingView.LOADING);

        RecyclerView associationsRecyclerView = findViewById(R.id.rv_associations_customers);
        CustomLinearLayoutManager associationsLayoutManager = new CustomLinearLayoutManager(mContext);
        // Scrolling is turned off on this list's layout manager; the follow-up list below gets the
        // same setup.
        associationsLayoutManager.setScrollEnabled(false);
        associationsRecyclerView.setLayoutManager(associationsLayoutManager);
        // The adapter is kept in a field because showClueSalesDetails fills it and the click
        // handlers read items from it by position.
        associationsRecyclerView.setAdapter(associationsAdapter = new AssociationsCustomersAdapter());

        RecyclerView followingRecyclerView = findViewById(R.id.rv_clue_following);
        CustomLinearLayoutManager followingLayoutManager = new CustomLinearLayoutManager(mContext);
        followingLayoutManager.setScrollEnabled(false);
        followingRecyclerView.setLayoutManager(followingLayoutManager);
        followingRecyclerView.setAdapter(followingAdapter = new ClueFollowingAdapter());

        // Needed for onMessageEvent to receive ClueSalesEvent. It is paired with the unregister
        // call in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_add_leads_following).setOnClickListener(this);
        findViewById(R.id.btn_leads_handle).setOnClickListener(this);
        contactNumberView.setOnClickListener(this);
        // A tap on the empty or error layout reruns the details request.
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyLayoutClick);

        // The casts pick the Java listener interfaces that the method references are converted to.
        associationsAdapter.setOnItemClickListener((OnItemClickListener) this::onCompanyItemClick);
        associationsAdapter.setOnItemChildClickListener((OnItemChildClickListener) this::onCompanyChildClick);
    }

    /**
     * The Integer argument is ignored. Unit.INSTANCE is returned because the loading view's
     * listener is a Kotlin function type.
     */
    private Unit onEmptyLayoutClick(Integer integer) {
        loadClueSalesDetails();
        return Unit.INSTANCE;
    }

    private void onCompanyItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClueSalesDetails.Company item = associationsAdapter.getItem(position);
        assert item != null;
        // Navigation happens only when Launcher.check() passes; otherwise the tap does nothing.
        if (Launcher.check()) {
            Launcher.navigation(CompanyDetailsLauncher.class)
                    .startActivity(mContext, item.getPKCompany(), item.getCompany());
        }
    }

    private void onCompanyChildClick(BaseQuickAdapter adapter, View view, int position) {
        ClueSalesDetails.Company item = associationsAdapter.getItem(position);
        assert item != null;
        // The adapter registers only the phone view as a clickable child, and this check limits
        // dialing to that view.
        if (view.getId() == R.id.tv_contact_number) {
            AppUtils.callPhone(mContext, item.getCellphone());
        }
    }

    @Override
    public void initData() {
        currentUser = UserCache.getUser(mContext);
        // Defaults to 0 when the intent has no id, and the request below is then sent with 0.
        clueSaleId = getIntent().getIntExtra(EXTRA_CLUE_SALE_ID, 0);
        loadClueSalesDetails();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_contact_number) {
            // Dials the number currently shown, trimmed of spaces. Before the details load, the
            // text is whatever the layout provides.
            String phoneNumber = contactNumberView.getText().toString().trim();
            AppUtils.callPhone(mContext, phoneNumber);
        } else if (id == R.id.tv_add_leads_following) {
            // The editor's text comes back in onActivityResult under REQUEST_CODE.
            NoteBuilder.of(this)
                    .setTitle("添加线索跟进")
                    .setHint("请填写跟进")
                    .setConfirmTextColor(R.color.color_base_text4)
                    .startForResult(REQUEST_CODE);
        } else if (id == R.id.btn_leads_handle) {
            // The clue is handled on another screen. Completion returns here as a ClueSalesEvent,
            // which closes this activity.
            ClueHandleActivity.start(mContext, clueSaleId);
        }
    }

    private void loadClueSalesDetails() {
        // The request runs on the IO scheduler and delivers on the main thread. It is bound to
        // DESTROY, so its callbacks stop once the activity is destroyed.
        ClueSalesService.getInstance(mContext)
                .getClueSaleDetail(clueSaleId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<ClueSalesDetails>() {
                    @Override
                    public void onSuccess(ClueSalesDetails data) {
                        // The views are filled first, and only then is the loading overlay removed
                        // to reveal them.
                        showClueSalesDetails(data);
                        loadingView.hide();
                    }

                    @Override
                    public void onFailure(ApiException throwable) {
                        // Shows the error state, where a tap on the layout retries through
                        // onEmptyLayoutClick.
                        loadingView.showType(LoadingView.ERROR);
                        showToast(throwable.getMessage());
                    }
                });
    }

    private void showClueSalesDetails(ClueSalesDetails clueSalesDetails) {
        ClueSalesDetails.ClueSales clueSale = clueSalesDetails.getClueSale();

        // With Locale.CHINA and %d, an id of 1024 is written as the label followed by 1024.
        clueIdView.setText(String.format(Locale.CHINA, "编        号：%d", clueSale.getID()));
        cityNameView.setText(clueSale.getCity());
        channelSourceView.setText(clueSale.getChannelName());
        contactView.setText(clueSale.getCustomerName());
        contactNumberView.setText(clueSale.getTelPhone());
        // The underline marks the number as tappable; onClick dials it.
        contactNumberView.getPaint().setUnderlineText(true);
        softAccountView.setText(clueSale.getSoftWareAccount());
        // Only the value 1 counts as urgent, so 0 or 2 both show the not-urgent text.
        urgentView.setText(clueSale.getIsUrgent() == 1 ? "紧急" : "不紧急");
        salesmanView.setText(clueSale.getDealUserName());
        clueTitleView.setText(clueSale.getTitle());
        clueContentView.setText(clueSale.getDescription());

        // When the company list is null or empty, only the section title is hidden and the adapter
        // is left unchanged.
        if (clueSalesDetails.getCompanyList() == null || clueSalesDetails.getCompanyList().size() == 0) {
            findViewById(R.id.tv_associations_customers_title).setVisibility(View.GONE);
        } else {
            associationsAdapter.setList(clueSalesDetails.getCompanyList());
        }
        followingAdapter.setList(clueSalesDetails.getTrackingList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from a cancelled editor or another request code are ignored.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = NoteBuilder.extractResult(data);
            addFollowing(result);
        }
    }

    private void addFollowing(String description) {
        // Sends the clue id, the entered text and the current user's id, with the same thread and
        // lifecycle setup as the details request.
        ClueSalesService.getInstance(mContext)
                .addClueSaleComment(clueSaleId, description, currentUser.getDalvedorUserID())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // A blocking loading indicator is shown at subscription, and it is
                        // dismissed on both success and failure.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        showToast("添加成功");

                        // Adds the new record locally instead of fetching the details again.
                        appendHandwrittenFollowing(description);
                    }

                    @Override
                    public void onFailure(ApiException throwable) {
                        dismissLoading();
                        showToast(throwable.getMessage());
                    }
                });
    }

    private void appendHandwrittenFollowing(String description) {
        ClueSalesDetails.Following following = new ClueSalesDetails.Following();
        // The timestamp is the device's current time in DEFAULT_FORMAT, not a time returned by the
        // server.
        following.setCreateTime(DateUtils.getCurrentTime(DateUtils.DEFAULT_FORMAT));
        // The prefix marks the record as hand-written; the saved text was sent without it.
        following.setDescription("手写跟进：" + description);
        following.setDalvedorUserName(currentUser.getDalvedorUserName());
        // Inserted at position 0, so the new record appears first in the list.
        followingAdapter.addData(0, following);
    }

    /**
     * 处理完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClueSalesEvent event) {
        // Only a true value closes the screen; false events are ignored.
        if (event.value) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event subscription made in initView.
        EventBusUtils.unregister(this);
    }
}
