/*
 * Loads renewal bonus rankings and hands them to the rank view. Either init or a tab event from
 * the view sets the tab and the user id array, and then getData chooses the estimated or the
 * settled request. Each request runs on the io scheduler, delivers on the main thread and is
 * registered with addDisposable. Estimated results also look for the current user's entry once, to
 * fill the cover. onAttach must run before any result arrives, because the handlers use the view
 * it stores.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRankModel;
import com.dalvedor.android.biz.today.renewalbonus.rank.view.RenewalBonusRankView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RenewalBonusRankPresenterImpl extends DalvedorMvpPresenter<RenewalBonusRankModel, RenewalBonusRankView> implements RenewalBonusRankPresenter {
    /**
     * Set in onAttach; the handlers below call it with no null check.
     */
    private RenewalBonusRankView mView;
    private Map<String, Object> params;
    /**
     * First matching entry found by getCurrentRank. Once set it is never cleared, so later lists,
     * even from another tab, are not scanned.
     */
    private RenewalBonusRank.RenewalBonusRankModel currentUserRank;
    /**
     * User id from init, compared with each entry's id in getCurrentRank.
     */
    private int dalvedorUserid;
    private int tabSelectType;
    /**
     * Ids sent with each request. The array is empty after construction and is replaced by init
     * and by tab events from the view.
     */
    private int[] dalvedorUserIds;

    /**
     * These static accessors let the anonymous listener and handlers reach the private fields.
     */
    public static final RenewalBonusRankView access$getMView$p(RenewalBonusRankPresenterImpl renewalBonusRankPresenterImpl) {
        return renewalBonusRankPresenterImpl.mView;
    }

    public static final void access$setTabSelectType$p(RenewalBonusRankPresenterImpl renewalBonusRankPresenterImpl, int tabSelectType) {
        renewalBonusRankPresenterImpl.tabSelectType = tabSelectType;
    }

    public static final void access$setDalvedorUserIds$p(RenewalBonusRankPresenterImpl renewalBonusRankPresenterImpl, int[] dalvedorUserIds) {
        renewalBonusRankPresenterImpl.dalvedorUserIds = dalvedorUserIds;
    }

    public RenewalBonusRankPresenterImpl() {
        this.params = (Map)new LinkedHashMap();
        List<Integer> userIds = new ArrayList<>();
        // An empty list gives a zero-length array, so a request sent before init or any tab event
        // carries no ids.
        this.dalvedorUserIds = CollectionsKt.toIntArray(userIds);
        // Starts on tab 1, so the first getData loads the estimated ranking.
        this.tabSelectType = 1;
    }

    @Override
    protected void onAttach() {
        MvpView view = this.getView(RenewalBonusRankView.class);
        this.mView = (RenewalBonusRankView)view;
        // Both fields are stored before getData runs, because getData reads them to choose and
        // build the request.
        this.mView.setModel(new RenewalBonusRankListener() {
            @Override
            public void getRenewalBonusRankListEvent(int tabSelectType, int[] params) {
                RenewalBonusRankPresenterImpl.access$setTabSelectType$p(RenewalBonusRankPresenterImpl.this, tabSelectType);
                RenewalBonusRankPresenterImpl.access$setDalvedorUserIds$p(RenewalBonusRankPresenterImpl.this, params);
                RenewalBonusRankPresenterImpl.this.getData();
            }
        });
    }

    @Override
    public void init(int dalvedorUserId) {
        // Replaces any earlier ids with the single value -100 before the load.
        this.dalvedorUserIds = new int[]{-100};
        this.dalvedorUserid = dalvedorUserId;
        this.getData();
    }

    // Tab 1 loads the estimated ranking, any other tab the settled one.
    public final void getData() {
        if (this.tabSelectType == 1) {
            this.getRenewalEstimatedSta(this.dalvedorUserIds);
        } else {
            this.getRenewalBonusSettlementSta(this.dalvedorUserIds);
        }
    }

    private final void getRenewalBonusRankSta(int fooUserID) {
        Disposable disposable = (Disposable)((RenewalBonusRankModel)this.getModel()).getRenewalBonusRankSta(fooUserID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)new RenewalBonusRankStaHandler());
        this.addDisposable(disposable);
    }

    private final void getRenewalBonusSettlementSta(int[] userIds) {
        // The settled request gets the same id array as the estimated one; only the handling of
        // the result differs.
        Disposable disposable = (Disposable)((RenewalBonusRankModel)this.getModel()).getRenewalBonusSettlementSta(userIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<RenewalBonusRank.RenewalBonusRankModel>>(){

            @Override
            public void onSuccess(List<RenewalBonusRank.RenewalBonusRankModel> list) {
                Iterator<RenewalBonusRank.RenewalBonusRankModel> iterator = list.iterator();
                // Marks every entry as settled before the view receives the list, and an empty
                // list passes through unchanged. Settled lists never reach getCurrentRank, so the
                // cover is filled only from estimated results.
                do {
                    if (!iterator.hasNext()) break;
                    iterator.next().setSettled(true);
                } while (true);
                RenewalBonusRankPresenterImpl.access$getMView$p(RenewalBonusRankPresenterImpl.this).setData(list);
            }

            @Override
            public void onFailure(RespException e) {
                RenewalBonusRankPresenterImpl.access$getMView$p(RenewalBonusRankPresenterImpl.this).onFailure(e);
            }
        });
        this.addDisposable(disposable);
    }

    // Remembers and shows the current user's entry the first time it appears in a list.
    public final void getCurrentRank(List<RenewalBonusRank.RenewalBonusRankModel> data) {
        // Example: with dalvedorUserid 7 and entries whose ids are 3, 7, 7, the first 7 is kept
        // and shown. If nothing matches, the field stays null and the next list is scanned again.
        if (this.currentUserRank == null) {
            Iterator<RenewalBonusRank.RenewalBonusRankModel> iterator = data.iterator();
            do {
                if (!iterator.hasNext()) return;
                RenewalBonusRank.RenewalBonusRankModel model = iterator.next();
                if (model.getDalvedorUserID() != this.dalvedorUserid) continue;
                this.currentUserRank = model;
                this.mView.setCoverData(this.currentUserRank);
                return;
            } while (true);
        }
    }

    private final void getRenewalEstimatedSta(int[] userIds) {
        Disposable disposable = (Disposable)((RenewalBonusRankModel)this.getModel()).getRenewalEstimatedSta(userIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<RenewalBonusRank.RenewalBonusRankModel>>(){

            @Override
            public void onSuccess(List<RenewalBonusRank.RenewalBonusRankModel> data) {
                RenewalBonusRankPresenterImpl.access$getMView$p(RenewalBonusRankPresenterImpl.this).setData(data);
                // The view gets the list before the cover lookup, so the cover is filled after the
                // list is shown.
                RenewalBonusRankPresenterImpl.this.getCurrentRank(data);
            }

            @Override
            public void onFailure(RespException e) {
                RenewalBonusRankPresenterImpl.access$getMView$p(RenewalBonusRankPresenterImpl.this).onFailure(e);
            }
        });
        // Registered with the base presenter so this request can be disposed along with the
        // others.
        this.addDisposable(disposable);
    }

}
