/*
 * Drives the requirement/bug search screen: it wires the view's clear-history callback, watches
 * the search box for typed keywords, loads or clears stored history for the current keyword type
 * through the model, and saves records announced on the event bus. Model calls run on the io
 * scheduler, and where a result reaches the view it comes back on the main thread. The view field
 * and keywordType are set in onAttach and initData and are shared by every later callback.
 * onAttach must therefore run before any other method, and initData should run before history is
 * cleared or the search box is emptied.
 */
package com.dalvedor.android.biz.office.requirementbug.search.presenterimpl;

import android.widget.TextView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;
import com.dalvedor.android.biz.office.requirementbug.search.event.RequirementBugSearchEvent;
import com.dalvedor.android.biz.office.requirementbug.search.model.IRequirementBugSearchModel;
import com.dalvedor.android.biz.office.requirementbug.search.presenter.IRequirementBugSearchEventListener;
import com.dalvedor.android.biz.office.requirementbug.search.view.IRequirementBugSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BugSearchPresenter
        extends DalvedorMvpPresenter<IRequirementBugSearchModel, IRequirementBugSearchView>
        implements SearchPresenter {

    private IRequirementBugSearchView view;
    /**
     * Stays 0 until initData sets it. Clearing history and reloading history for an empty search
     * box both use whatever value it holds at that moment.
     */
    private int keywordType;

    @Override
    protected void onAttach() {
        view = (IRequirementBugSearchView) getView(IRequirementBugSearchView.class);

        view.setModel(new IRequirementBugSearchEventListener() {

            @Override
            public void clearSearchHistory() {
                clearSearchHistoryData();
            }
        });
        // Must come after view is assigned, because the text stream reads the view's search
        // widget.
        registerKeywordTextChanges();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();

        // Pairs with the register call in onAttach, so the bus stops delivering save events once
        // the presenter is detached.
        EventBusUtils.unregister(this);
    }

    @Override
    public void initData(int keywordType) {
        this.keywordType = keywordType;
        updateSearchHistoryData(keywordType);
    }

    /**
     * 查询搜索记录关键字
     */
    private void updateSearchHistoryData(int keywordType) {
        addDisposable(getModel().getSearchHistoryData(keywordType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<? extends SearchHistoryKeyword>>() {

                    @Override
                    public void onSuccess(List<? extends SearchHistoryKeyword> data) {
                        view.setSearchHistoryData((List<SearchHistoryKeyword>) data);
                    }
                }));
    }

    /**
     * 清空搜索记录
     */
    private void clearSearchHistoryData() {
        addDisposable(getModel().clearSearchHistory(keywordType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Boolean>() {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        clearSearchResult(aBoolean);
                    }

                    private void clearSearchResult(boolean aBoolean) {
                        // The view gets an empty list whatever flag the model returned.
                        view.setSearchHistoryData(new ArrayList<SearchHistoryKeyword>());
                    }
                }));
    }


    /**
     * 注册订阅文本变化监听
     */
    private void registerKeywordTextChanges() {
        // The 400 ms debounce emits only after typing pauses, so quickly typing "ab" yields a
        // single "ab". skip(1) then drops the first value that passes the debounce.
        addDisposable(RxTextView.textChanges((TextView) view.getSearchView()).debounce(400L, TimeUnit.MILLISECONDS)
                // 跳过订阅时发出的初始文本
                .skip(1L)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(charSequence -> charSequence.toString())
                .subscribeWith(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // An empty box switches the view's display status on and reloads history.
                        // Any other text is handed to the view to search.
                        view.setDisplayStatus(data.length() == 0);
                        if (data.length() > 0) {
                            view.searchKeywordRecords(data);
                        } else {
                            updateSearchHistoryData(keywordType);
                        }

                    }
                }));
    }

    /**
     * 保存搜索记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequirementBugSearchEvent event) {
        // Runs on the io scheduler with no observeOn, and the handler overrides nothing, so the
        // returned Long never reaches the view.
        addDisposable(getModel().saveSearchRecord(event.getType(), event.getKeyword())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new RespHandler<Long>() {

                }));
    }
}
