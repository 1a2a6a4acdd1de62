/*
 * Shows a library document's view totals and pages through its viewers by kind of viewer. initData
 * asks for the totals once and starts the first viewer page. fetchUsers sends the current kind and
 * page, and a full page advances pageIndex so the next load-more asks for the following page.
 * Choosing another kind in the bottom dialog resets to page 1 and reloads. Each reply is matched
 * against the kind and page it was sent for, and both request chains run on the io scheduler,
 * deliver on the main thread and stop at the activity's destroy.
 */
package com.dalvedor.android.biz.today.material.materialDetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.material.materialDetail.adapter.MaterialDetailAdapter;
import com.dalvedor.android.biz.today.material.materialDetail.filter.MaterialDetailFilterData;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialDetailData;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialDetailModelImpl;
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialUserList;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Who viewed a library document: its totals, then its viewers, filtered by kind of viewer
 * (MaterialDetailFilterData), a page at a time.
 */
public final class MaterialDetailActivity extends BizActivity {
    public static final Companion Companion = new Companion();

    private final MaterialDetailModelImpl model = new MaterialDetailModelImpl();
    private final MaterialDetailAdapter adapter = new MaterialDetailAdapter();
    /**
     * The cast at selection unboxes each option's values, so values must hold an Integer viewer
     * kind.
     */
    private final List<Options> userTypes = MaterialDetailFilterData.INSTANCE.getUserTypeList();
    private String materialID;
    /**
     * Starts at kind 1, whose name fills the label before any choice is made.
     */
    private int userType = 1;
    /**
     * The next page to request, counted from 1. It advances only after a full page arrives and
     * returns to 1 when the kind changes.
     */
    private int pageIndex = 1;
    /**
     * A reply with at least this many rows counts as full and allows another load; fewer rows end
     * loading.
     */
    private final int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_material_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Both initData and fetchUsers send this id, which is null if the extra is missing.
        materialID = getIntent().getStringExtra("materialID");
        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(getIntent().getStringExtra("materialName"));
        RecyclerView list = findViewById(R.id.mRvMaterialUser);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((TextView) findViewById(R.id.mTvUserType)).setText(MaterialDetailFilterData.INSTANCE.getUserTypeName(userType));
    }

    @Override
    public void initEvent() {
        findViewById(R.id.mTvUserType).setOnClickListener(v -> {
            OptionsBottomDialog dialog = new OptionsBottomDialog(getMContext());
            dialog.setData(userTypes, (d, position) -> {
                // Unboxes the chosen option's values, e.g. values 2 sets userType 2 for the next
                // request.
                userType = (int) userTypes.get(position).getValues();
                ((TextView) findViewById(R.id.mTvUserType)).setText(userTypes.get(position).getTitle());
                d.dismiss();
                // Resetting to page 1 before fetching makes the reply replace the rows through
                // setList rather than append to rows of the old kind.
                pageIndex = 1;
                fetchUsers();
                return Unit.INSTANCE;
            });
            dialog.show();
        });
        // Load-more reuses fetchUsers with the current pageIndex, which the last full page has
        // already advanced.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::fetchUsers);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("materialID", materialID);
        // The totals are requested once; a failure only shows a toast and leaves the count text
        // unchanged.
        model.getMaterialDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MaterialDetailData>() {
                    @Override
                    public void onSuccess(MaterialDetailData data) {
                        ((TextView) findViewById(R.id.mTvViewCount)).setText("浏览" + data.getViewCount() + "次，" + data.getViewUserCount() + "人");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        // The first viewer page is requested alongside the totals, without waiting for them.
        fetchUsers();
    }

    private void fetchUsers() {
        // Kind and page are captured at send time so that the reply can be checked against the
        // state when it arrives.
        final int requestType = userType;
        final int requestPage = pageIndex;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("materialID", materialID);
        params.put("dalvedorUserType", userType);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        model.getMaterialUserList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<MaterialUserList>() {
                    @Override
                    public void onSuccess(MaterialUserList users) {
                        // A stale reply is dropped. For example, a request sent for kind 1 page 2
                        // no longer matches after the user picks kind 3 (page back to 1), so it
                        // adds nothing.
                        if (requestType != userType || requestPage != pageIndex) {
                            return;
                        }
                        // Page 1 replaces the list and later pages append to it.
                        if (requestPage == 1) {
                            adapter.setList(users);
                        } else {
                            adapter.addData(users);
                        }
                        // With pageSize 10, a reply of 10 rows moves pageIndex on and lets
                        // load-more fire again, while 7 rows calls loadMoreEnd(false), which keeps
                        // the end footer shown.
                        if (users.size() >= pageSize) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageIndex++;
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                        // pageIndex stays where it was, so retrying load-more asks for the same
                        // page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * Mirrors a Kotlin companion object so that callers write
     * MaterialDetailActivity.Companion.createIntent; the private constructor leaves the static
     * field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String materialID, String materialName, String materialUrl) {
            Intent intent = new Intent(context, MaterialDetailActivity.class);
            intent.putExtra("materialID", materialID);
            intent.putExtra("materialName", materialName);
            intent.putExtra("materialUrl", materialUrl);
            return intent;
        }
    }
}
